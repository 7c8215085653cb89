/*
 * Two callbacks: a notice that data changed, and the yyyy-MM-dd date of a tapped cell.
 */
package com.obdera.med.safe.cldr.model;

/**
 * 日历格子被点选时回调（CalendarAdapter 通知它的 Context）。
 */
public interface DateSelectListener {

	void onDataChanged();

	void onDateSelected(String date);
}
