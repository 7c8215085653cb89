/*
 * Inflates one footer layout and keeps references to its content block, spinner, hint text and
 * icon. setState switches between the spinner and the hint. Because normalText and hintVisibility
 * are kept apart from the views, setHintText and setHintVisibility can be called in any state and
 * take effect once the footer is back in that state. setBottomMargin and getBottomMargin work on
 * the content block's bottom margin, while hide and show collapse its height or restore it.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Load-more footer whose state is 0 (normal), 1 (ready to release) or 2 (loading), as set by
 * setState. The hint text shown in the normal state is the one set by setHintText (the default
 * "查看更多" until then), so a state change never loses it.
 */
public class XListViewFooter extends LinearLayout {
	private View contentView;
	private View progressBar;
	private TextView hintView;
	private ImageView iconView;
	/**
	 * Starts as the layout's own hint text, captured in initView, and is replaced by setHintText.
	 */
	private CharSequence normalText;
	/**
	 * Remembered so that leaving state 2, which hides the hint, restores the visibility the caller
	 * chose.
	 */
	private int hintVisibility = View.VISIBLE;
	private int state = 0;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflated without a parent and then added, so the LayoutParams set on the next line are
		// the ones it keeps.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(com.obdera.R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(com.obdera.R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(com.obdera.R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(com.obdera.R.id.xlistview_footer_hint_textview);
		iconView = (ImageView) moreView.findViewById(com.obdera.R.id.xlistview_footer_image);
		normalText = hintView.getText();
	}

	public void setState(int state) {
		this.state = state;
		if (state == 2) {
			// While loading, the spinner takes the hint's place; the hint's text is left as it
			// was.
			hintView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			return;
		}
		progressBar.setVisibility(View.INVISIBLE);
		// Every state other than 2 shows the hint at the chosen visibility: state 1 shows the
		// ready text, and any other value, not just 0, shows normalText.
		hintView.setVisibility(hintVisibility);
		if (state == 1) {
			hintView.setText(com.obdera.R.string.xlistview_footer_hint_ready);
		} else {
			hintView.setText(normalText);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, leaving the previous margin in place.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * hide footer when disable pull load more
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * show footer
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/** Shows or hides the hint text; while loading the spinner stands in its place. */
	public void setHintVisibility(int visibility) {
		hintVisibility = visibility;
		if (state != 2) {
			hintView.setVisibility(visibility);
		}
	}

	/** The text of the normal state, e.g. "亲，已是最新数据". */
	public void setHintText(CharSequence text) {
		normalText = text;
		if (state == 0) {
			hintView.setText(text);
		}
	}

	/** The icon beside the hint, e.g. the mark that all data is loaded. */
	public void setIcon(int visibility, int resId) {
		iconView.setImageResource(resId);
		iconView.setVisibility(visibility);
	}
}
