/*
 * A plain LinearLayout with no behaviour of its own, defining only the constructors used from code
 * and from XML.
 */
package com.obdera.med.safe.cldr.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 日历下方的记录面板，CalendarFragment 拖动它的上边距来展开或收起。
 */
public class Record extends LinearLayout {

	public Record(Context context) {
		super(context);
	}

	public Record(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
