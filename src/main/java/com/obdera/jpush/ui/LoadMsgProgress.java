/*
 * Loading placeholder built in the initContent override. It has an image on top and, centred below
 * it, a row with a small spinning progress bar and grey loading text. The pieces are tied together
 * by ids set in code: the image is placed above the row with id 999, and the text sits right of
 * the progress bar with id 899. Callers can swap the image and text afterwards.
 */
package com.obdera.jpush.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DrawableRes;

import com.obdera.jpush.ui.widget.BaseRelativeLayout;

public class LoadMsgProgress extends BaseRelativeLayout {

	public LoadMsgProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initLoadImage(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 999 is the id given to progressLayout in initProgressLayout, so the image stacks above
		// that row.
		lp.addRule(RelativeLayout.ABOVE, 999);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadImage = new ImageView(context);
		loadImage.setImageResource(DrawableRes.common_load);
		loadImage.setLayoutParams(lp);
		addView(loadImage);
	}

	private ImageView loadImage;

	private void initProgressLayout(Context context) {
		RelativeLayout progressLayout = new RelativeLayout(context);
		// The image's ABOVE rule refers to this id; changing one without the other breaks the
		// stacking.
		progressLayout.setId(999);

		LayoutParams progressLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 15 dp gap between the image above and this row.
		progressLayoutParams.topMargin = dpToPx(15);
		progressLayout.setLayoutParams(progressLayoutParams);

		// Fixed 30 by 30 dp spinner, vertically centred in the row.
		LayoutParams progressBarParams = new LayoutParams(dpToPx(30), dpToPx(30));
		progressBar = new ProgressBar(context);

		progressBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progressBar.setLayoutParams(progressBarParams);
		progressBar.setIndeterminateDrawable(getResources()
				.getDrawable(DrawableRes.progress_rotate));
		// The text's RIGHT_OF rule points at this id.
		progressBar.setId(899);

		loadText = new TextView(context);
		LayoutParams loadTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		loadTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		loadTextParams.addRule(RelativeLayout.RIGHT_OF, 899);
		loadTextParams.leftMargin = dpToPx(15);
		loadText.setLayoutParams(loadTextParams);
		loadText.setTextColor(Color.parseColor("#CCCCCC"));
		loadText.setText("正在加载数据");
		progressLayout.addView(progressBar);
		progressLayout.addView(loadText);
		addView(progressLayout);
	}

	private ProgressBar progressBar;

	private TextView loadText;

	@Override
	protected void initContent(Context context) {
		initLoadImage(context);
		initProgressLayout(context);
	}

	public void setLoadImage(int RID) {
		loadImage.setImageResource(RID);
	}

	public void setLoadText(CharSequence value) {
		loadText.setText(value);
	}

	public void setLoadText(int RID) {
		loadText.setText(getResources().getString(RID));
	}

}
