package com.obdera.med.safe.view;

/**
 * 日期选择回调：date为选中的日期
 */
public interface DateSelectListener {
	void onDateSelected(String date);
}
