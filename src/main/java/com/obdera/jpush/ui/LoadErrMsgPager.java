/*
 * Load-failure placeholder built in the initContent override. It is one grey text view carrying a
 * fixed network-failure message, with an icon drawn above the text and centred in the layout.
 */
package com.obdera.jpush.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DrawableRes;

import com.obdera.jpush.ui.widget.BaseRelativeLayout;

public class LoadErrMsgPager extends BaseRelativeLayout {

	public LoadErrMsgPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TextView messageView;

	private void initView(Context context) {
		messageView = new TextView(context);
		messageView.setText("数据加载失败,请检查网络");
		messageView.setTextColor(Color.parseColor("#CCCCCC"));
		// Needs messageView to exist already, so this call must stay after the assignment above.
		// Calling setLoadImage before initView has run likewise fails.
		setLoadImage(DrawableRes.load_err);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ABOVE, 89);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		messageView.setCompoundDrawablePadding(dpToPx(15));
		messageView.setLayoutParams(lp);
		addView(messageView);
	}

	@Override
	protected void initContent(Context context) {
		initView(context);
	}

	public void setLoadImage(int RID) {
		// Puts the drawable in the top compound slot, so the image sits above the text.
		messageView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(RID), null, null);
	}

}
