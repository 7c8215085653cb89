/*
 * Loading view built entirely in code: an icon sits above a centred row that holds a spinning
 * progress bar and a text label. init builds the icon first and the row second. The icon is placed
 * relative to the row through the row's fixed id, and the public setters change the icon and the
 * text afterwards.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.R;
import com.obdera.frame.utils.ResUtil;
import com.obdera.frame.widget.BaseRelativeLayout;

/**
 * 
 * 通用加载自定义view,包括加载图片,加载文字
 * 
 */
public class LoadMsgProgress extends BaseRelativeLayout {

	private ImageView loadImage;
	private ProgressBar progressBar;
	private TextView loadText;

	public LoadMsgProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadMsgProgress(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		initLoadImage(context);
		initLoadLayout(context);
	}
	
	// 初始化中间图标
	private void initLoadImage(Context context) {
		RelativeLayout.LayoutParams loadImageLLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// RelativeLayout resolves this id when it lays out its children, so adding the row after
		// the icon still works.
		loadImageLLP.addRule(RelativeLayout.ABOVE, 999); // 位于layerProgress之上
		loadImageLLP.addRule(RelativeLayout.CENTER_HORIZONTAL); // 水平居中
		loadImage = new ImageView(context);
		loadImage.setImageResource(R.drawable.common_load);
		loadImage.setLayoutParams(loadImageLLP);
		addView(loadImage);
	}
	/**
	 * 当前的中心加载图
	 */
	public void setLoadImage(int resId) {
		// Both setters need init to have run, since loadImage and loadText are only created there.
		loadImage.setImageResource(resId);
	}
	/**
	 * 当前的提示语
	 */
	public void setLoadText(CharSequence charSequence) {
		loadText.setText(charSequence);
	}
	/**
	 * 当前的提示语
	 */
	public void setLoadText(int resId) {
		loadText.setText(ResUtil.getString(resId));
	}
	// 初始化加载view
	private void initLoadLayout(Context context) {
		RelativeLayout layerProgress = new RelativeLayout(context);
		// The icon's ABOVE rule points at this fixed id; changing one without the other breaks the
		// stacking.
		layerProgress.setId(999);
		RelativeLayout.LayoutParams layerProgressLLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layerProgressLLP.addRule(RelativeLayout.CENTER_IN_PARENT); // 中心
		// The top margin leaves a 15 dp gap between the icon and the centred row.
		layerProgressLLP.topMargin = dp2px(15);
		layerProgress.setLayoutParams(layerProgressLLP);

		RelativeLayout.LayoutParams progressbarLLP = new RelativeLayout.LayoutParams(dp2px(30), dp2px(30));
		progressBar = new ProgressBar(context);
		progressbarLLP.addRule(RelativeLayout.CENTER_VERTICAL); // 垂直
		progressBar.setLayoutParams(progressbarLLP);
		progressBar.setIndeterminateDrawable(ResUtil.getDrawable(R.drawable.progress_rotate));
		// loadText is placed to the right of this id; both views live inside the row, not directly
		// in this view.
		progressBar.setId(899);

		loadText = new TextView(context);
		RelativeLayout.LayoutParams loadTextLLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		loadTextLLP.addRule(RelativeLayout.CENTER_VERTICAL); // 垂直
		loadTextLLP.addRule(RelativeLayout.RIGHT_OF, 899);
		// Sizes are given in dp and converted by dp2px, as with the 30 dp spinner and this 15 dp
		// text gap.
		loadTextLLP.leftMargin = dp2px(15);
		loadText.setLayoutParams(loadTextLLP);
		loadText.setTextColor(Color.parseColor("#CCCCCC"));
		loadText.setText("正在加载数据");
		layerProgress.addView(progressBar);
		layerProgress.addView(loadText);
		addView(layerProgress);
	}

}
