/*
 * Shows a horizontal row containing a rotating spinner image and a white message text.
 * BaseLinearLayout's constructor calls the overridden init, which sets the layout params and
 * padding and then adds the spinner followed by the message. init starts by hiding the view, so it
 * begins GONE and callers must change its visibility to show it. setMessage and setTextColor
 * change only the text view.
 */
package com.obdera.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.AnimRes;
import app.res.DrawableRes;

public class LoadingView extends BaseLinearLayout {

	ImageView spinner;
	TextView messageView;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any layout params from XML with wrap-content, centered params. A padding of 15
	 * becomes 22 on each side at a scale of 1.5.
	 */
	private void setupLayout() {
		hide();
		setOrientation(HORIZONTAL);
		setPadding(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15));

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.setLayoutParams(params);
	}

	private void addSpinner(Context context) {
		spinner = new ImageView(context);
		LayoutParams spinnerParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		spinnerParams.gravity = Gravity.CENTER_VERTICAL;
		spinnerParams.leftMargin = dpToPx(8);
		spinner.setBackgroundResource(DrawableRes.dialog_loading);
		spinner.setLayoutParams(spinnerParams);

		Animation rotate = AnimationUtils.loadAnimation(context,
				AnimRes.tutorail_rotate);
		// A linear interpolator keeps the rotation speed constant instead of easing at each cycle.
		rotate.setInterpolator(new LinearInterpolator());
		spinner.setVisibility(View.VISIBLE);
		// The animation starts immediately, even though the whole view is still GONE.
		spinner.startAnimation(rotate);

		addView(spinner);
	}

	private void addMessage(Context context) {
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setText("正在加载数据...");
		LayoutParams messageParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageParams.gravity = Gravity.CENTER_VERTICAL;
		messageParams.setMargins(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15));
		messageView.setLayoutParams(messageParams);
		addView(messageView);
	}

	/**
	 * Runs inside the superclass constructor. spinner and messageView have no field initializers,
	 * so the values assigned here are not reset afterwards.
	 */
	@Override
	public void init(Context context) {
		setupLayout();
		addSpinner(context);
		addMessage(context);
	}

	public void setMessage(CharSequence text) {
		messageView.setText(text);
	}

	public void setTextColor(int color) {
		messageView.setTextColor(color);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the view gives up its space in the parent's layout.
	 */
	public void hide() {
		setVisibility(View.GONE);
	}
}
