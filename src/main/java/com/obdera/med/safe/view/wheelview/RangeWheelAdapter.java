/*
 * Supplies a wheel with consecutive whole numbers as centred bold TextViews, mapping index i to
 * minValue + i and appending the label when one is set. The text size and label can be changed
 * after construction; both apply to every view made from then on.
 */
package com.obdera.med.safe.view.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The whole numbers from minValue to maxValue, both included, each shown with the label after it
 * (e.g. "2015年"). Item 0 is minValue.
 */
public class RangeWheelAdapter extends AbstractWheelAdapter {
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	private int minValue;
	private int maxValue;
	private int textSize = DEFAULT_TEXT_SIZE;
	private String label;

	public RangeWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		// Both ends count, so 1 to 12 gives 12 items; a maxValue below minValue gives zero or
		// fewer, and then every index is out of range.
		return maxValue - minValue + 1;
	}

	/** @return the number at index, or null outside the range */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return Integer.toString(minValue + index);
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Reuses the old view only when it is a TextView; anything else, or null, yields a new
		// one.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		CharSequence text = getItemText(index);
		textView.setText(label == null ? text : text + label);
		configureTextView(textView);
		return textView;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** Centred single-line text of the adapter's size, with room above and below. */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		// Pads 6 dp above and below, e.g. 12 px at density 2.
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
	}
}
