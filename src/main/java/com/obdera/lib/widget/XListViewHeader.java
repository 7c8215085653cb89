/*
 * A header whose shown height is set from outside and whose content follows one of three integer
 * states. initView puts the inflated layout into a zero-height child pinned to the bottom and
 * builds two half-turn arrow animations. setState then swaps the arrow and the progress bar, sets
 * the hint and picks the arrow animation from the previous state, while setVisiableHeight resizes
 * that child.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XListViewHeader extends LinearLayout {
	private LinearLayout headerView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	private int state = 0;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private final int rotateDuration = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Height 0 keeps the header hidden until setVisiableHeight grows it; bottom gravity keeps
		// the content at the lower edge as it grows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 0);
		headerView = (LinearLayout) LayoutInflater.from(context).inflate(com.obdera.R.layout.xlistview_header, null);
		addView(headerView, lp);
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(com.obdera.R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(com.obdera.R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(com.obdera.R.id.xlistview_header_progressbar);

		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		// fillAfter holds the arrow at -180 degrees once the turn ends; rotateDownAnimation starts
		// from that angle to bring it back to 0.
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int state) {
		if (state == this.state)
			return;

		if (state == 2) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		// this.state still holds the previous state here, which is why it is assigned last: going
		// from 1 to 0 turns the arrow back, while going from 2 to 0 only clears it.
		switch (state) {
		case 0:
			if (this.state == 1) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (this.state == 2) {
				arrowImage.clearAnimation();
			}
			hintText.setText(com.obdera.R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (this.state != 1) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintText.setText(com.obdera.R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			hintText.setText(com.obdera.R.string.xlistview_header_hint_loading);
			break;
		}

		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights clamp to 0, e.g. -15 becomes 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	/**
	 * Reports the height from the last layout pass, so right after setVisiableHeight it can still
	 * be the old value.
	 */
	public int getVisiableHeight() {
		return headerView.getHeight();
	}
}
