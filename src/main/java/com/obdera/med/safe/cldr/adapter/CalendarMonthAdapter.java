/*
 * Builds a 42-cell grid of day numbers for a month reached by a year and month offset from a given
 * date. The nine-argument constructor turns the offsets into a year and a month 1 to 12.
 * layoutMonth then fills dayNumbers with the last days of the previous month, the month's days and
 * the first days of the next month, and records firstWeekday and daysInMonth. getView, isEnabled
 * and getLastIndex use those two fields to tell month cells from padding, which is hidden and
 * disabled. When the grid shows today's month and nothing is selected yet, today's cell becomes
 * selected.
 */
package com.obdera.med.safe.cldr.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.calendar2.CalendarUtils;

/**
 * 日历面板Gridview的适配器
 */
public class CalendarMonthAdapter extends BaseAdapter {
	/**
	 * Filled by layoutMonth. Every cell gets a number, padding cells from the neighbouring months
	 * included.
	 */
	private int[] dayNumbers = new int[42];// 每个面板显示的日期
	/**
	 * -1 means nothing is selected; layoutMonth selects today's cell only while the value is -1.
	 */
	private int selectedPosition = -1;
	/**
	 * Set by layoutMonth to the displayed year as text.
	 */
	private String selectedDate = "";
	/**
	 * Set by layoutMonth to the displayed month number as text.
	 */
	private String monthText = "";
	/**
	 * Assigned only by the nine-argument constructor; getView inflates views and reads colours
	 * through it.
	 */
	private Context context;
	/**
	 * Today's date parts are kept as text so that layoutMonth can compare them with String.valueOf
	 * of the cell's year, month and day, none of them zero-padded.
	 */
	private String todayYear = "";
	private String todayMonth = "";
	private String todayDay = "";

	/**
	 * Values 8 and 11 switch the text of month days to tip_text_color1.
	 */
	private int calendarType = -1;// 日历类型
	// 当前月的天数
	private int daysInMonth = 0;
	// 本月的1号星期几
	private int firstWeekday = 0;

	/**
	 * 构造器
	 * 
	 * @param todayYear
	 *            今年
	 * @param todayMonth
	 *            今月
	 * @param todayDay
	 *            今天
	 */
	public CalendarMonthAdapter(int todayYear, int todayMonth, int todayDay) {
		this.todayYear = String.valueOf(todayYear);
		this.todayMonth = String.valueOf(todayMonth);
		this.todayDay = String.valueOf(todayDay);
	}

	/**
	 * 填充指定年月面板上的42个日期
	 */
	private void layoutMonth(int year, int month) {
		// 是不是闰年
		boolean isLeap = CalendarUtils.isLeapYear(year);
		// 当月的天数
		daysInMonth = CalendarUtils.getDaysInMonth(isLeap, month);
		// 本月的一号星期几
		this.firstWeekday = CalendarUtils.getMonthStartWeekday(year, month);
		// 上个月的天数
		int lastMonthDays = CalendarUtils.getDaysInMonth(isLeap, month - 1);
		// Counter for the cells after the month, starting at 1.
		int nextMonthDay = 1;
		for (int i = 0; i < dayNumbers.length; i++) {
			// Worked case: with firstWeekday 3 and a 30-day previous month, cells 0 to 2 hold 28,
			// 29 and 30. Cell 3 holds day 1, and cell 3 + daysInMonth starts the next month at 1.
			if (i < firstWeekday) {
				// 上个月的天数
				dayNumbers[i] = lastMonthDays - firstWeekday + 1 + i;
			} else if (i < daysInMonth + firstWeekday) {
				String today = String.valueOf(i - firstWeekday + 1);
				dayNumbers[i] = i - firstWeekday + 1;
				// Selects today's cell only if year, month and day all match as strings and no
				// cell is selected yet.
				if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month))
						&& todayDay.equals(today) && selectedPosition == -1) {
					selectedPosition = i;
				}
			} else {
				dayNumbers[i] = nextMonthDay;
				nextMonthDay++;
			}
		}
		// The displayed year and month are published through getSelectedDate and getMonthText.
		setSelectedDate(String.valueOf(year));
		setMonthText(String.valueOf(month));
	}

	/**
	 * Takes effect on the next getView; layoutMonth does not run again.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public String getSelectedDate() {
		return selectedDate;
	}

	/**
	 * Index of the cell holding day 1, which is also the number of padding cells before the month.
	 */
	public int getFirstWeekday() {
		return firstWeekday;
	}

	@Override
	public int getCount() {
		// Always 42 cells, whatever the length of the month.
		return dayNumbers.length;
	}

	@Override
	public Object getItem(int position) {

		// Items are their own positions; day numbers come from getDayLabel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DayViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.calendar_gridview_item, null);
			holder = new DayViewHolder();
			holder.dayText = (TextView) convertView.findViewById(R.id.date_number);
			holder.dayBackground = convertView.findViewById(R.id.fl_bg);
			convertView.setTag(holder);
		} else {
			holder = (DayViewHolder) convertView.getTag();
		}
		int day = dayNumbers[position];
		holder.dayText.setText(String.valueOf(day));
		// Cells outside the month are hidden and disabled. Cells of the month are set visible and
		// enabled again, as a recycled view may have been hidden.
		if (position < daysInMonth + firstWeekday && position >= firstWeekday) {
			// 本月天数
			holder.dayText.setVisibility(View.VISIBLE);
			convertView.setEnabled(true);
			if (calendarType == 8 || calendarType == 11) {
				holder.dayText.setTextColor(context.getResources().getColor(R.color.tip_text_color1));
			} else {
				holder.dayText.setTextColor(context.getResources().getColor(R.color.tip_text_color));
			}
		} else {
			// 上个月和下个月的
			holder.dayText.setVisibility(View.INVISIBLE);
			convertView.setEnabled(false);
		}
		holder.dayBackground.setBackgroundResource(R.drawable.cell_text_sat);
		// The selected cell uses cell_bg_today whether or not it lies in the month; every other
		// cell is reset to cell_bg, since the view may be recycled.
		if (selectedPosition == position) {
			holder.dayBackground.setBackgroundResource(R.drawable.cell_bg_today);
		} else {
			holder.dayBackground.setBackgroundResource(R.drawable.cell_bg);
		}
		return convertView;
	}

	// @returns whether item is enabled
	@Override
	public boolean isEnabled(int position) {
		// leading/trailing positions are unselectable
		return (position < daysInMonth + firstWeekday) && (position >= firstWeekday);
	}

	public void setSelectedDate(String selectedDate) {
		this.selectedDate = selectedDate;
	}

	public String getMonthText() {
		return monthText;
	}

	/**
	 * Shifts the month and the year by the offsets, brings the month into 1 to 12 with the
	 * matching year, then lays out that month.
	 */
	public CalendarMonthAdapter(Context context, Resources resource, int monthOffset, int yearOffset, int year, int month,
			int day, int week, int calendarType) {
		this(year, month, day);
		this.context = context;
		this.calendarType = calendarType;
		int tempMonth = month + monthOffset;
		int tempYear = year + yearOffset;
		int monthValue = 12;
		int yearValue;
		// Worked cases with month 3: offset 10 gives 13, so the next year and month 1. Offset 9
		// gives 12, a multiple of 12, so the same year and month 12 from the default monthValue.
		if (tempMonth > 0) {
			if (tempMonth % 12 == 0) {
				// 当月的偏移量是12的位数的时候，应该是上一年十二月
				yearValue = tempYear + tempMonth / 12 - 1;
			} else {
				// 非十二月
				yearValue = tempYear + tempMonth / 12;
				monthValue = tempMonth % 12;
			}
		} else {
			// 负值
			yearValue = tempYear - 1 + tempMonth / 12;// 当前负值的,应该是减一年
			// Zero and negative totals rely on Java's truncating division and remainder. Offset -5
			// from month 3 gives -2, so the previous year and month 12 + (-2) = 10. Offset -15
			// gives -12, so two years back and month 12.
			monthValue = (12 + tempMonth % 12);
		}
		
		layoutMonth(yearValue, monthValue);
	}

	/**
	 * Returns the number shown in any cell, padding included; pos must be 0 to 41.
	 */
	public String getDayLabel(int pos) {

		return String.valueOf(dayNumbers[pos]);

	}

	/**
	 * Index of the month's last day; for example, firstWeekday 3 and 30 days give 32.
	 */
	public int getLastIndex() {
		return firstWeekday + daysInMonth - 1;
	}

	public void setMonthText(String monthText) {
		this.monthText = monthText;
	}

	class DayViewHolder {
		public TextView dayText;
		public View dayBackground;
	}

	/**
	 * Tells the grid that some cells are disabled, so isEnabled is asked per position.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

}
