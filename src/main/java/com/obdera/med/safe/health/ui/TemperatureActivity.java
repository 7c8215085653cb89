/*
 * Shows daily temperature records for one month, both as a line chart drawn by a bundled HTML page
 * in a WebView and as a list of recorded values. The left and right arrows move a static month
 * offset, and a CalendarAdapter built from it gives the year and month to show. initCurrentData
 * then rebuilds the chart arrays, while getLineData and parseData rebuild the list data. parseData
 * pads the records with defaultValue over a span that ends today and fills userData, which
 * toLineMode hands to the list adapter. currentCalendar must be set before findViews, and
 * todayDate before parseData, since both read them; init sets both.
 */
package com.obdera.med.safe.health.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.med.safe.R;
import com.obdera.med.safe.cldr.adapter.CalendarAdapter;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.health.adapter.LevelAdapter;
import com.obdera.med.safe.health.entity.CalendarDay;
import com.obdera.med.safe.health.view.RatingPickerView;
import com.obdera.med.safe.setting.ui.SettingBaseActivity;
import com.obdera.med.safe.user.entity.UserProfile;

import app.util.UrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 体温统计
 */
@SuppressLint("NewApi")
@TargetApi(11)
public class TemperatureActivity extends SettingBaseActivity implements
		View.OnClickListener {
	Context context;
	private Button modeButton;
	private LinearLayout chartControls;
	private LinearLayout bottomBar;
	private ViewFlipper viewFlipper;
	/**
	 * Static, so every instance shares the offset; init resets both offsets to 0, and each arrow
	 * press changes monthOffset by one.
	 */
	private static int monthOffset;
	private static int yearOffset;
	private ListView listView;
	private TextView titleLabel;
	WebView chartView;
	private Calendar currentCalendar;
	private String[] weekNames;
	private String[] monthNames;
	private TextView subtitleView;
	private TextView dateLabel;
	private TextView closeButton;
	/**
	 * JavaScript array literals for the chart page: each starts as "[", initCurrentData appends
	 * every entry with a leading comma, and then closes it with "]".
	 */
	StringBuffer labelsBuffer = new StringBuffer("[");
	StringBuffer valuesBuffer = new StringBuffer("[");
	StringBuffer referenceBuffer = new StringBuffer("[");
	int[] normalIcons = { R.drawable.health, R.drawable.health_health,
			R.drawable.health_disease, R.drawable.health_exercise,
			R.drawable.privacy_default, R.drawable.privacy_current_model };
	int[] selectedIcons = { R.drawable.share, R.drawable.health_health_selector,
			R.drawable.health_disease_selector,
			R.drawable.health_exercise_selector,
			R.drawable.privacy_default_selector,R.drawable.privacy_set };
	PopupWindow popupWindow;
	private Button moreButton;

	private CalendarAdapter adapter;

	private UserProfile userInfo;
	String todayString;

	private String startDate;
	/**
	 * Number of days the chart width covers; parseData counts it from the first entry to today
	 * inclusive.
	 */
	private long dayCount = 0L;
	/**
	 * Length of the padding window: parseData adds a default entry this many days before today
	 * when a short record list starts too recently.
	 */
	private final int DAYS_TO_NOW = 15;
	int screenWidth = 0;
	ArrayList<CalendarDay> records;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;

	/**
	 * Child 0 shows the chart with its controls and bottom bar; child 1 shows the list with those
	 * hidden. The button text names the mode that the next press selects.
	 */
	private void changeButton() {
		switch (viewFlipper.getDisplayedChild()) {
		case 0:
			modeButton.setText("图形模式");
			toLineMode();
			viewFlipper.setDisplayedChild(1);
			listView.setVisibility(View.VISIBLE);
			chartControls.setVisibility(View.GONE);
			bottomBar.setVisibility(View.INVISIBLE);
			break;

		case 1:
			listView.setVisibility(View.GONE);
			chartControls.setVisibility(View.VISIBLE);
			modeButton.setText("列表模式");
			bottomBar.setVisibility(View.VISIBLE);
			viewFlipper.setDisplayedChild(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Whole days from date1 to date2, both in yyyy-MM-dd form. The millisecond difference is
	 * divided by 86,400,000 and truncated, so the result is negative when date2 is earlier (three
	 * days back gives -3). If either date cannot be parsed, the result is 0.
	 */
	private long getDay(String date1, String date2) {
		long day = 0;
		try {

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = format.parse(date1);
			Date d2 = format.parse(date2);
			day = (d2.getTime() - d1.getTime()) / (1000 * 3600 * 24);
			return day;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	private List<Date> monthDates = new ArrayList<Date>();
	private ArrayList<CalendarDay> chartData;

	// 获得当前月的日期信息
	private List<Date> getAllTheDateOftheMonth(Calendar cal) {
		// Moves cal forward a day at a time until the month changes, so the caller's calendar ends
		// on the first day of the next month. Each day is also looked up in dataStore and added to
		// chartData, which is replaced on every call.
		List<Date> dateList = new ArrayList<Date>();
		chartData = new ArrayList<CalendarDay>();
		int month = cal.get(Calendar.MONTH);
		while (cal.get(Calendar.MONTH) == month) {
			dateList.add(cal.getTime());
			CalendarDay cd = new CalendarDay();

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(cal.getTime());
			cd.setDate(dateString);
			cd = dataStore.findCalendarDay(dateString);

			chartData.add(cd);
			cal.add(Calendar.DATE, 1);
		}

		return dateList;
	}

	/**
	 * Rebuilds chartData from monthDates and stamps each record with the day it was looked up for.
	 * With fewer than 28 dates, as when monthDates is still the initial empty list, chartData is
	 * left empty.
	 */
	private void getLineData() {
		chartData = new ArrayList<CalendarDay>();
		if (monthDates == null || monthDates.size() < 28) {
			return;
		}
		for (int k = 0, len = monthDates.size(); k < len; k++) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(monthDates.get(k));
			CalendarDay cd = dataStore.findCalendarDay(dateString);
			cd.setDate(dateString);
			chartData.add(cd);
		}

	}

	private String todayDate = null;
	/**
	 * The three buffers are reset first because they are fields and would otherwise keep the
	 * previous month's entries. The call also replaces monthDates and moves calendar to the next
	 * month. For a 30-day month, odd days get their number as a label and even days a blank, so 15
	 * numbers show. The reference series repeats defaultValue only when isNothreshold is false.
	 * The page is loaded and "demo" registered only after the buffers are complete.
	 */
	private void initCurrentData(boolean isNothreshold, String xscale,
			Calendar calendar) {
		labelsBuffer = new StringBuffer("[");
		valuesBuffer = new StringBuffer("[");
		referenceBuffer = new StringBuffer("[");
		monthDates = getAllTheDateOftheMonth(calendar);

		for (Date date : monthDates) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(date);
			String value = dataStore.findTemperatureText(dateString);
			// A false result means no stored text for this day, so the chart plots defaultValue in
			// its place.
			if (!UrlUtils.isNotEmpty(value)) {
				value = defaultValue;
			}
			String[] day = dateString.split("-");
			// day[2] is the day of month; parseInt drops the leading zero, so "07" becomes 7.
			int dayInt = Integer.parseInt(day[2]);
			if (dayInt % 2 != 0) {
				labelsBuffer.append("," + dayInt);
			} else {
				labelsBuffer.append(",' '");
			}
			valuesBuffer.append("," + value);
			if (!isNothreshold) {
				try {
					referenceBuffer.append("," + defaultValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		labelsBuffer.append("]");
		valuesBuffer.append("]");
		referenceBuffer.append("]");

		chartView.loadUrl("file:///android_asset/line.html");
		chartView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
	}

	/**
	 * 日期控件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
		case R.id.left:
			switch (v.getId()) {
			case R.id.left:
				--monthOffset;
				break;
			case R.id.right:
				++monthOffset;
				break;
			}
			adapter = new CalendarAdapter(this, getResources(), monthOffset,
					yearOffset, year_c, month_c, day_c, 1);
			// The year and month read back from the adapter, built from the offsets and today's
			// year_c, month_c and day_c, choose the month; setCalendar turns them into that
			// month's first day.
			currentCalendar = setCalendar(adapter.getYear(), adapter.getMonth());

			initCurrentData(false, "", currentCalendar);
			dateLabel.setText(adapter.getYear() + "年" + adapter.getMonth() + "月");
			// Runs after initCurrentData because it reads the monthDates that call just replaced.
			getLineData();
			// parseData appends to userData, so it is emptied first; otherwise earlier months'
			// entries would stay in the list.
			if (userData != null) {
				userData.clear();
			}
			chartParams = parseData(chartData);
			toLineMode();
			break;

		case R.id.nav1:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			changeButton();
			break;

		case R.id.menuBtn:
			// The popup goes to the top of the root view, pushed down to moreButton's bottom edge:
			// its y on screen plus its height.
			int[] location = new int[2];
			moreButton.getLocationOnScreen(location);
			// There are three states: no popup yet, popup showing (dismiss it and turn the arrow
			// down), and popup hidden (build a new one). Both showing branches call
			// makePopupWindow, which replaces popupWindow, and they differ only in the callback
			// class and the context given to the picker.
			if (popupWindow == null) {
				// 第一次显示
				RatingPickerView pickerView = new RatingPickerView(this);
				View popupView = pickerView.getRootView();
				pickerView.setListener(new TemperatureMenuCallback(this));
				arrowIcon.setBackgroundResource(R.drawable.arrow_up);
				PopupWindow popup = makePopupWindow(context,
						R.style.popwin_anim_style, popupView);
				popup.showAtLocation((View) findViewById(R.id.root), Gravity.TOP,
						0, location[1] + moreButton.getHeight());
			} else if (popupWindow != null && popupWindow.isShowing()) {
				// 已显示时关闭
				popupWindow.dismiss();
				arrowIcon.setBackgroundResource(R.drawable.arrow_down);
			} else if (popupWindow != null && !popupWindow.isShowing()) {
				// 关闭后再次显示
				RatingPickerView pickerView = new RatingPickerView(context);
				View popupView = pickerView.getRootView();
				pickerView.setListener(new TemperatureSecondMenuCallback(this));
				arrowIcon.setBackgroundResource(R.drawable.arrow_up);
				PopupWindow popup = makePopupWindow(context,
						R.style.popwin_anim_style, popupView);
				popup.showAtLocation((View) findViewById(R.id.root), Gravity.TOP,
						0, location[1] + moreButton.getHeight());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Entries with real values collected by parseData; toLineMode gives this same list to the list
	 * adapter.
	 */
	private ArrayList<CalendarDay> userData = new ArrayList<CalendarDay>();
	/**
	 * Filler for days without a record; parseData also leaves any record holding exactly this text
	 * out of userData.
	 */
	private String defaultValue = "33";
	/**
	 * Builds a wrap-content popup around view with the given animation, dismiss listener and
	 * background, and stores it in popupWindow so the menu toggle, onPause and the back key act on
	 * the newest one. It is not shown here; callers call showAtLocation.
	 */
	final PopupWindow makePopupWindow(Context cx, int anim, View view) {

		popupWindow = new PopupWindow(cx);
		popupWindow.setOnDismissListener(new TemperaturePopupDismissListener(this));
		ColorDrawable dw = new ColorDrawable(00000000);
		cx.getResources();
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		popupWindow.setAnimationStyle(anim);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		return popupWindow;
	}

	final class DemoJavaScriptInterface {

		final TemperatureActivity activity = TemperatureActivity.this;

		DemoJavaScriptInterface() {
		}

		@JavascriptInterface
		public void clickOnAndroid() {
			// The WebView calls interface methods off the UI thread, so the work is posted to
			// chartView to run on the UI thread.
			chartView.post(new JsCallRunnable(this));
		}
	}

	/**
	 * Built at field initialization with this activity; the month lookups, findTemperatureText and
	 * findViews all read through it.
	 */
	HealthDao dataStore = new HealthDao(this);
	private String[] chartParams;

	private ArrayList<CalendarDay> getUserdata() {

		return userData;
	}

	/**
	 * Turns dated records into chart labels, values and a pixel width running from the first
	 * record to today, or over all the records when they start after today, filling gaps with
	 * defaultValue. It needs todayDate set by init and a list
	 * sorted by date, because the loop only moves forward. It also changes the passed list and
	 * appends to userData.
	 */
	private String[] parseData(ArrayList<CalendarDay> list) {
		// A list of 1 to 9 records gets a default entry 15 days before today put in front when its
		// first record is less than 15 days before today (today or later included). An empty list
		// becomes two default entries, 15 days ago and today. Lists of 10 or more records are left
		// as they are.
		switch (list.size()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			String date = list.get(0).getDate();
			if (date.equals(todayDate)) {
				list.add(
						0,
						new CalendarDay(
								parseTime(todayDate, -DAYS_TO_NOW)[0],
								defaultValue));
			} else {
				long day = getDay(date, todayDate);
				if (day < DAYS_TO_NOW) {
					list.add(
							0,
							new CalendarDay(parseTime(todayDate,
									-DAYS_TO_NOW)[0], defaultValue));
				}

			}
			break;
		case 0:
			CalendarDay firstDay = new CalendarDay(parseTime(todayDate, -DAYS_TO_NOW)[0],
					defaultValue);
			CalendarDay today = new CalendarDay(todayDate, defaultValue);
			list.add(firstDay);
			list.add(today);
			break;
		default:
			break;
		}

		// Trace for an empty list: entries at today-15 and today give dayCount 16. The first entry
		// opens both strings, and the loop fills the 14 missing days and then takes today, so
		// there are 16 values and the width is 16 eighteenths of the screen width.
		int max = list.size();
		CalendarDay data = list.get(0);
		startDate = data.getDate();
		dayCount = getDay(startDate, todayDate) + 1;
		String[] temp = parseTime(startDate, 0);
		String values = "[" + data.getValue();
		String labels = "['" + temp[1] + "'";
		data = new CalendarDay();
		data.setDate(temp[0]);
		data.setValue(list.get(0).getValue());
		data.setRefer(list.get(0).getRefer());
		// Only values that are empty or differ from defaultValue go to userData, so padded or
		// default-valued days stay out of the list.
		if (!UrlUtils.isNotEmpty(list.get(0).getValue())
				|| !list.get(0).getValue().equals(defaultValue)) {
			userData.add(data);
		}

		startDate = parseTime(startDate, 1)[0];
		// i advances only when the record's date equals the expected day. Otherwise the days in
		// between are filled with defaultValue and the same record is tried again. A record dated
		// at or before the expected day gives getDay 0 or less, adds nothing and leaves i where it
		// is, so dates must be strictly ascending with no repeats.
		for (int i = 1; i < max;) {
			data = list.get(i);
			String time = data.getDate();
			String value = data.getValue();
			String refer = data.getRefer();
			if (time.equals(startDate)) {
				values += "," + value;
				temp = parseTime(startDate, 0);
				labels += ",'" + temp[1] + "'";

				startDate = parseTime(startDate, 1)[0];
				data = new CalendarDay();
				data.setDate(temp[0]);
				data.setValue(value);
				data.setRefer(refer);
				if (!UrlUtils.isNotEmpty(value)
						|| !value.equals(defaultValue)) {
					userData.add(data);
				}
				i++;
			} else {
				// 先补齐缺少记录的日期，再处理当前记录
				long day = getDay(startDate, time);
				for (int j = 0; j < day; j++) {
					temp = parseTime(startDate, 0);
					values += "," + defaultValue;
					labels += ",'" + temp[1] + "'";
					startDate = parseTime(startDate, 1)[0];
				}
			}
		}
		if (!startDate.equals(parseTime(todayDate, 1))) {
			// startDate is now the day after the last record. This fills every day from there
			// through today inclusive; when the last record is today, getDay returns -1 and
			// nothing is added.
			long day = getDay(startDate, todayDate);

			for (int i = 0; i <= day; i++) {
				temp = parseTime(startDate, 0);
				values += "," + defaultValue;
				labels += ",'" + temp[1] + "'";
				startDate = parseTime(startDate, 1)[0];
			}

		}
		if (dayCount <= 0) {
			// The records start after today, so the width covers every day that was added.
			dayCount = getDay(list.get(0).getDate(), startDate);
		}
		values += "]";
		labels += "]";
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// The screen width is divided by 18 with integer division before multiplying: 1080 pixels
		// and 16 days give 60 × 16 = 960.
		String width = "" + (screenWidth / 18) * (dayCount);
		String[] str = new String[] { labels, values, width };
		return str;
	}

	/**
	 * Shifts a yyyy-MM-dd date by before days and returns the new date string and its chart label.
	 * The label is the month number with 月 when the result falls on the first of a month, and the
	 * day number otherwise. Unparsable input returns null, and callers index the result directly.
	 */
	private String[] parseTime(String time, int before) {
		try {
			String[] str = new String[2];
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dd = sdf.parse(time);
			Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
			ca.setTime(dd);
			ca.add(Calendar.DATE, before); // before天
			Date nextDate = ca.getTime(); // 结果

			String backTime = sdf.format(nextDate); // 返回字符串格式
			str[0] = backTime;
			int month = ca.get(Calendar.MONTH) + 1;
			int ntime = ca.get(Calendar.DAY_OF_MONTH);
			if (1 == ntime) {
				str[1] = month + "月";
			} else {
				str[1] = ntime + "";
			}

			return str;
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return null;

	}

	/**
	 * 设置日历
	 */
	private Calendar setCalendar(String year, String month) {
		// The day is forced to 1 because getAllTheDateOftheMonth collects from the calendar's
		// current day to the end of the month.
		Calendar calendar = Calendar.getInstance();
		String s = year + "-" + month;
		long timeMillis = DateUtils.parseTimeMillis(s, "yyyy-MM");
		calendar.setTimeInMillis(timeMillis);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar;
	}

	ImageView arrowIcon;
	private LevelAdapter listAdapter;

	/**
	 * Points the list at userData through a new LevelAdapter, then scrolls so the row at today's
	 * day-of-month index sits contentHeight + 60 pixels from the top.
	 */
	private void toLineMode() {
		records = getUserdata();
		if (records != null) {
			listAdapter = new LevelAdapter(context, records);
			listView.setAdapter(listAdapter);
		}
		Calendar now = new GregorianCalendar();
		popupContent = View.inflate(context, R.layout.mask, null);
		int titleHeight = getResources().getDimensionPixelSize(
				R.dimen.titleHeight);

		// 应用区域
		DisplayMetrics outMetrics1 = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(outMetrics1);
		// Screen height minus three title heights: a 1920-pixel screen with a 150-pixel title
		// gives 1470, so the row offset is 1530.
		int contentHeight = outMetrics1.heightPixels - titleHeight * 3;
		listView.setSelectionFromTop(now.get(Calendar.DAY_OF_MONTH),
				contentHeight + 60);
	}

	/**
	 * 初始化Ui元素
	 */
	@Override
	public void findViews() {
		closeButton = (TextView) findViewById(R.id.closeCalendarButton);
		subtitleView = (TextView) findViewById(R.id.subtitleView);
		dateLabel = (TextView) findViewById(R.id.monthLabel);
		chartControls = (LinearLayout) findViewById(R.id.chartControls);
		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
		titleLabel = (TextView) findViewById(R.id.titleTxt);
		titleLabel.setText("体温统计");
		userInfo = dataStore.getUserProfile();
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);

		chartView = (WebView) findViewById(R.id.chart_view);
		chartView.setClickable(true);
		chartView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings chartSettings = chartView.getSettings();
		chartSettings.setJavaScriptEnabled(true);
		// JavaScript must be enabled first so line.html can call the demo interface.
		// currentCalendar comes from init, and this call moves it on to the next month's first
		// day.
		initCurrentData(false, "", currentCalendar);
		dateLabel.setText(year_c + "年" + month_c + "月");
		// 列表模式
		listView = (ListView) findViewById(R.id.listView);
		listView.setFastScrollEnabled(true);
		listView.setSelector(R.color.transparent);

		modeButton = (Button) findViewById(R.id.nav1);
		modeButton.setVisibility(View.VISIBLE);
		modeButton.setOnClickListener(this);
		moreButton = (Button) findViewById(R.id.menuBtn);
		moreButton.setOnClickListener(this);
		arrowIcon = (ImageView) findViewById(R.id.arrow);

	}

	/**
	 * 初始化元素
	 */
	@Override
	protected void init() {
		super.init();
		super.initTitleBar();
		weekNames = getResources().getStringArray(R.array.cldr_weekdays);
		monthNames = getResources().getStringArray(R.array.cldr_months);

		backButton.setOnClickListener(new TemperatureRecordClickListener(this));
		super.setTitleText("体温统计");
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// parseData measures every span against todayDate, so it has to be set before onResume
		// runs parseData.
		todayDate = sdf.format(date);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		Date dateDt = new Date();
		monthOffset = 0;
		yearOffset = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		todayString = format.format(dateDt);

		year_c = Integer.parseInt(todayString.split("-")[0]);
		month_c = Integer.parseInt(todayString.split("-")[1]);
		day_c = Integer.parseInt(todayString.split("-")[2]);

		// With both offsets just reset to 0, the adapter gives the current month, and findViews
		// draws that month from currentCalendar.
		adapter = new CalendarAdapter(this, getResources(), monthOffset,
				yearOffset, year_c, month_c, day_c, 1);
		currentCalendar = setCalendar(adapter.getYear(), adapter.getMonth());
		getLineData();
	}

	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the popup shows, back only dismisses it and consumes the key; otherwise the
			// refreshCalendar broadcast goes out before the default back handling.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				return true;
			}
			Intent filter = new Intent("com.obdera.med.safe.refreshCalendar");
			context.sendBroadcast(filter);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 界面更新系统
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Request code 100 rebuilds the chart arrays and reloads the page for the month the
			// offsets currently select.
			adapter = new CalendarAdapter(this, getResources(), monthOffset,
					yearOffset, year_c, month_c, day_c, 1);
			currentCalendar = setCalendar(adapter.getYear(), adapter.getMonth());
			initCurrentData(false, "", currentCalendar);
			break;
		}
	}

	/**
	 * 设置监听器
	 */
	@Override
	protected void setListeners() {
		super.setListeners();
		// closeButton and listView come from findViews, so findViews must already have run.
		closeButton.setOnClickListener(new CloseCalendarClickListener(this));

		listView.setOnItemClickListener(new TemperatureItemClickListener(this));

		findViewById(R.id.right).setOnClickListener(this);
		findViewById(R.id.left).setOnClickListener(this);

		findViewById(R.id.summary).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Each return to the screen rebuilds the data in this order: chartData from monthDates,
		// then userData emptied because parseData appends to it, then the page reloaded and the
		// list rebound by toLineMode.
		getLineData();
		if (userData != null) {
			userData.clear();
		}
		chartParams = parseData(chartData);
		chartView.loadUrl("file:///android_asset/line.html");
		chartView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
		chartView.invalidate();
		toLineMode();
		super.onResume();
	}

	private View popupContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onPause() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onPause();
	}
	@Override
	protected void setContentView() {

		setContentView(R.layout.calendar2);

		// context is first set here; CloseCalendarClickListener, the onKeyDown broadcast,
		// toLineMode and the menu popups all use it.
		context = this;
	}

}
