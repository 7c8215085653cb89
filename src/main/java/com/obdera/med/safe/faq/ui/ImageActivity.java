/*
 * Shows one image full screen and closes on any touch of the image or its container. The source
 * comes from the imgUrl parcelable when present, which prefers its local path over its url;
 * otherwise it comes from the path extra. Images load through Universal Image Loader with a
 * failure drawable and a fade listener. One fixed no-image address is replaced by a bundled
 * drawable instead.
 */
package com.obdera.med.safe.faq.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;


import app.util.UrlUtils;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.faq.entity.ImgUrl;

public class ImageActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	ImageView imageView;
	Bitmap bitmap;
	private LinearLayout rootLayout;
	private DisplayImageOptions displayOptions;
	private ImageLoaderUtils.ImageFadeListener loadingListener;
	ImgUrl imgUrl;
	private int imgWidth, imgHeight;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	// 动作标志
	int mode = 0;// 初始状态
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();// 中心点
	float oldDist = 1f;

	/**
	 * Converts dp to pixels, rounding to nearest: at density 2.0, 100 dp gives 100 * 2 + 0.5 =
	 * 200.5, which truncates to 200.
	 */
	public static int dipToPx(Context context, float dif) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dif * density + 0.5f);
	}

	@Override
	protected void findViews() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img || v.getId() == R.id.mRegisterLinar) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.imageview);
		this.rootLayout = ((LinearLayout) findViewById(R.id.mRegisterLinar));
		this.rootLayout.setOnClickListener(this);
		this.rootLayout.setOnTouchListener(this);
		this.imageView = ((ImageView) findViewById(R.id.img));
		this.imageView.setOnClickListener(this);
		this.imageView.setOnTouchListener(this);
		imageView.setBackgroundColor(Color.WHITE);
		displayOptions = ImageLoaderUtils
				.createDisplayOptions(R.drawable.faq_image_load_failed);
		this.loadingListener = new ImageLoaderUtils.ImageFadeListener();
		Bundle b = getIntent().getExtras();
		String imgPath = b.getString("path");
		imgUrl = getIntent().getExtras().getParcelable("imgUrl");
		if (null != imgUrl) {
			String localPath = imgUrl.getLocalPath();
			imgWidth = imgUrl.getWidth();
			imgHeight = imgUrl.getHeight();
			// If either stored dimension is 0, both are taken from getKind and getSource instead.
			if (imgWidth == 0 || imgHeight == 0) {
				imgWidth = imgUrl.getKind();
				imgHeight = imgUrl.getSource();
			}
			// Both dimensions are then converted from dp to pixels for this screen.
			imgWidth = dipToPx(this, imgWidth);
			imgHeight = dipToPx(this, imgHeight);
			// A blank local path falls back to the remote url.
			if (UrlUtils.isBlank(localPath)) {
				imgPath = imgUrl.getUrl();
			} else {
				imgPath = imgUrl.getLocalPath();
			}
		}

		// When neither source yields a non-empty path, only a toast is shown and the view stays
		// blank on its white background.
		if (imgPath == null || imgPath.equals("")) {
			Toast.makeText(this, "对不起，图片不存在", Toast.LENGTH_LONG).show();
		} else {
			// That placeholder address is shown from a bundled drawable rather than fetched.
			if (imgPath.equals("http://bbs.site.example/images/no_image.gif")) {
				imageView.setImageResource(R.drawable.faq_image_not_exit);
			} else {
				ImageLoader.getInstance().displayImage(imgPath, imageView,
						displayOptions, loadingListener);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmap field only if one was set and is not already recycled, then drops
		// the reference.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Any touch on the image or its container finishes the activity. Returning true consumes
		// the event, so the click listeners on these views never receive it.
		if (view.getId() == R.id.img || view.getId() == R.id.mRegisterLinar) {
			finish();
		}
		return true;
	}

	@Override
	protected void setContentView() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void release() {

	}

	@Override
	protected void init() {

	}
}
