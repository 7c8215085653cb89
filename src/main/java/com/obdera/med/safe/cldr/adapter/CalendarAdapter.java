/*
 * The constructor turns today's year and month plus the two offsets into showYear and showMonth
 * and lays out that month once. dayNumbers holds the day shown in each cell, and periodTypes holds
 * the category of each in-month day. getView then colours in-month cells from that category and
 * from any stored period days, marks today, and hides the numbers of cells that belong to the
 * neighbouring months. No method changes the month afterwards, so showing another month needs a
 * new adapter.
 */
package com.obdera.med.safe.cldr.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar2.CalendarUtils;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.cldr.model.DateSelectListener;
import com.obdera.med.safe.date.DateUtil2;

import app.util.UrlUtils;

/**
 * 月历面板的适配器：42个格子，本月的日期按记录和预测标出经期、排卵期、排卵日，点选日期时通知
 * 实现了 DateSelectListener 的 Context。
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private Resources resources;
	private CalendarDao dao;
	/**
	 * Six weeks of seven cells. Indexes below firstWeekday belong to the previous month, and those
	 * from firstWeekday + daysInMonth on belong to the next.
	 */
	private int[] dayNumbers = new int[42];
	private String[] periodTypes = new String[42];
	private int showYear;
	private int showMonth;
	private int daysInMonth;
	private int firstWeekday;
	private String today;

	/**
	 * 与 CalendarMonthAdapter 一样，由今天的年月加上偏移得到要显示的月份。
	 */
	public CalendarAdapter(Context context, Resources resources, int monthOffset, int yearOffset, int year,
			int month, int day, int type) {
		this.context = context;
		this.resources = resources;
		this.dao = new CalendarDao(context);
		this.today = year + "-" + DateUtil2.padTwoDigits(month) + "-" + DateUtil2.padTwoDigits(day);
		int tempMonth = month + monthOffset;
		int tempYear = year + yearOffset;
		// Brings tempMonth into 1..12 and carries the rest into the year, with separate branches
		// because Java's / and % truncate toward zero. Examples: 12 gives December of tempYear, 14
		// gives February of tempYear + 1, 0 gives December of tempYear - 1, and -13 gives year
		// tempYear - 1 + (-1) with month 12 + (-1) = 11.
		if (tempMonth > 0) {
			if (tempMonth % 12 == 0) {
				showYear = tempYear + tempMonth / 12 - 1;
				showMonth = 12;
			} else {
				showYear = tempYear + tempMonth / 12;
				showMonth = tempMonth % 12;
			}
		} else {
			showYear = tempYear - 1 + tempMonth / 12;
			showMonth = 12 + tempMonth % 12;
		}
		layoutMonth();
	}

	private void layoutMonth() {
		boolean isLeap = CalendarUtils.isLeapYear(showYear);
		daysInMonth = CalendarUtils.getDaysInMonth(isLeap, showMonth);
		firstWeekday = CalendarUtils.getMonthStartWeekday(showYear, showMonth);
		int lastMonthDays = CalendarUtils.getDaysInMonth(isLeap, showMonth - 1);
		int next = 1;
		for (int i = 0; i < dayNumbers.length; i++) {
			if (i < firstWeekday) {
				// With firstWeekday 3 and a 31-day previous month, cells 0, 1 and 2 show 29, 30
				// and 31.
				dayNumbers[i] = lastMonthDays - firstWeekday + 1 + i;
			} else if (i < daysInMonth + firstWeekday) {
				dayNumbers[i] = i - firstWeekday + 1;
				// Each in-month day is classified once here, so getView only reads the stored
				// result.
				periodTypes[i] = getPeriodType(getDate(i));
			} else {
				dayNumbers[i] = next++;
			}
		}
	}

	/**
	 * "0" 经期、"1" 排卵期、"2" 安全期、"3" 排卵日，算不出时为空串。最近一次记录的经期之后按预测的
	 * 周期推算，更早的日期按记录中的那个周期推算。
	 */
	private String getPeriodType(String date) {
		AppPreferences prefs = AppPreferences.getInstance();
		String forecast = prefs.getForecastMenstration();
		String latest = DateCalculator.findFirstValidDate(dao, today);
		try {
			// The forecast is used when a forecast start, cycle length and period length are all
			// stored and either no latest date is found or signedDaysBetween(date, latest) is at
			// least 0. Otherwise the cycle and period are derived from the stored records.
			if (UrlUtils.isNotEmpty(forecast) && UrlUtils.isNotEmpty(prefs.getForecastPeriod())
					&& UrlUtils.isNotEmpty(prefs.getForecastMenstruationNum())
					&& (!UrlUtils.isNotEmpty(latest) || DateCalculator.signedDaysBetween(date, latest) >= 0)) {
				return DateCalculator.classifyDate(date, Integer.valueOf(prefs.getForecastPeriod()), forecast,
						Integer.valueOf(prefs.getForecastMenstruationNum()));
			}
			String start = DateCalculator.findFirstEligibleDate(dao, date);
			int cycle = DateCalculator.daysSincePrevious(dao, date, start);
			int period = DateCalculator.countDaysSinceEligible(dao, date, start);
			// A missing start, or a cycle or period of 0, leaves the day unclassified, so it keeps
			// the plain cell background.
			if (UrlUtils.isNotEmpty(start) && cycle != 0 && period != 0) {
				return DateCalculator.classifyDate(date, cycle, start, period);
			}
		} catch (Exception e) {
			// Any failure, such as a stored forecast value that Integer.valueOf cannot parse, also
			// ends in the empty string.
			e.printStackTrace();
		}
		return "";
	}

	/** 格子对应的 yyyy-MM-dd 日期（只用于本月的格子） */
	public String getDate(int position) {
		return showYear + "-" + DateUtil2.padTwoDigits(showMonth) + "-" + DateUtil2.padTwoDigits(dayNumbers[position]);
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	public String getYear() {
		return getShowYear();
	}

	public String getMonth() {
		return getShowMonth();
	}

	@Override
	public int getCount() {
		return dayNumbers.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view keeps the previous cell's background, text colour and listener, so
			// each is reset or set below.
			convertView = View.inflate(context, R.layout.calendar_gridview_item, null);
		}
		TextView dayText = (TextView) convertView.findViewById(R.id.date_number);
		View background = convertView.findViewById(R.id.fl_bg);
		dayText.setText(String.valueOf(dayNumbers[position]));
		boolean inMonth = position >= firstWeekday && position < daysInMonth + firstWeekday;
		dayText.setVisibility(inMonth ? View.VISIBLE : View.INVISIBLE);
		background.setBackgroundResource(R.drawable.cell_bg);
		// Cleared so that a recycled in-month view does not stay clickable on a neighbouring
		// month's cell.
		convertView.setOnClickListener(null);
		if (inMonth) {
			String date = getDate(position);
			String type = periodTypes[position];
			// Stored period days mark the cell as period whatever its predicted type. After that,
			// ovulation day ("3") comes before the ovulation window ("1"), while safe days ("2")
			// and unclassified days keep cell_bg.
			int periodDays = dao.getRecordByDate(date).getPeriodDays();
			if (periodDays != 0 || "0".equals(type)) {
				background.setBackgroundColor(resources.getColor(R.color.cldr_period));
			} else if ("3".equals(type)) {
				background.setBackgroundColor(resources.getColor(R.color.cldr_ovulation_day));
			} else if ("1".equals(type)) {
				background.setBackgroundColor(resources.getColor(R.color.cldr_ovulation));
			}
			if (date.equals(today)) {
				dayText.setTextColor(resources.getColor(R.color.main_color));
			} else {
				dayText.setTextColor(resources.getColor(R.color.black));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof DateSelectListener) {
						((DateSelectListener) context).onDateSelected(getDate(position));
					}
				}
			});
		}
		return convertView;
	}
}
