/*
 * Load-failure view that shows a grey network-problem message with an image above it, built in
 * code through the init override.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.R;
import com.obdera.frame.utils.ResUtil;
import com.obdera.frame.widget.BaseRelativeLayout;

/**
 * 
 * 加载失败页面
 * 
 */
public class LoadErrMsgPager extends BaseRelativeLayout {

	private TextView textView;

	public LoadErrMsgPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadErrMsgPager(Context context) {
		super(context);
	}

	/**
	 * textView must exist before setLoadImage is called, because that method writes into it, so
	 * the order of these steps matters.
	 */
	private void initView(Context context) {
		textView = new TextView(context);
		textView.setText("数据加载失败,请检查网络");
		textView.setTextColor(Color.parseColor("#CCCCCC"));
		setLoadImage(R.drawable.load_err);
		RelativeLayout.LayoutParams textViewLLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textViewLLP.addRule(RelativeLayout.ABOVE, 89); // 文本位于id为89的视图之上
		textViewLLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textViewLLP.addRule(RelativeLayout.CENTER_VERTICAL);
		textView.setCompoundDrawablePadding(dp2px(15));
		textView.setLayoutParams(textViewLLP);
		addView(textView);
	}

	@Override
	protected void init(Context context) {
		initView(context);
	}

	public void setLoadImage(int id) {
		// The drawable goes in the top compound slot, so the image sits above the text; calling
		// this before textView is built fails.
		textView.setCompoundDrawablesWithIntrinsicBounds(null, ResUtil.getDrawable(id), null, null);
	}
}
