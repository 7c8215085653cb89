/*
 * Title bar built from the jpush_title_bar layout inflated into this view, with a title text and
 * left and right text buttons. Both constructors run initView, so the three child references are
 * set before any setter can be called.
 */
package com.obdera.jpush.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.IdRes;

import com.obdera.med.safe.date.ImageLoaderUtils;

public class MsgTitleBarView extends RelativeLayout {

	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;

	public MsgTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MsgTitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the inflated children directly to the bar.
		View view = View.inflate(getContext(), LayoutRes.jpush_title_bar, this);
		titleView = (TextView) view.findViewById(IdRes.titlebarTextView);
		leftButton = (TextView) view.findViewById(IdRes.leftButton);
		rightButton = (TextView) view.findViewById(IdRes.rightButton);

		ImageLoaderUtils.expandTouchArea(leftButton, 100, 100, 100, 100);
	}

	public void setLeftOnClickListener(OnClickListener l) {
		leftButton.setClickable(true);
		leftButton.setOnClickListener(l);
	}

	public void setRightBtnBackgroundRes(int resId) {
		// Resource id 0 removes the background.
		rightButton.setBackgroundResource(resId);
	}

	public void setRightBtnText(String text) {
		rightButton.setText(text);
	}

	public void setRightOnClickListener(OnClickListener l) {
		rightButton.setClickable(true);
		rightButton.setOnClickListener(l);

	}

	public void setTitle(String value) {
		titleView.setText(value);
		// The title is made visible on every set, so a title hidden by the layout appears once
		// text is given.
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTitle(int RID) {
		titleView.setText(RID);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setRightBtnText(int RID) {
		rightButton.setText(RID);
	}

}
