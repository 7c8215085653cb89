/*
 * A bottom popup with year, month and day wheels that formats the picked date and passes it to a
 * DateSelectListener on confirm. The constructor turns an optional dash-separated date string into
 * wheel indices and installs the adapters. It then calls updateDate, which rebuilds the day
 * adapter for the chosen month and rewrites selectedDate in the format chosen by dateFormat. Each
 * change on any wheel goes through DatePopupListener back to updateDate, so the day range and the
 * text follow the wheels.
 */
package com.obdera.med.safe.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.med.safe.R;
import com.obdera.med.safe.view.wheelview.RangeWheelAdapter;
import com.obdera.med.safe.view.wheelview.WheelView;

import java.util.Calendar;

public class DatePickerView extends PopupWindow implements
		View.OnClickListener {

	private DateSelectListener listener; // 监听对象
	private View contentView; // 加载在Popupwindow上的视图
	private Activity activity;
	private ViewFlipper flipper;// 视图翻转器
	WheelView yearWheel, monthWheel, dayWheel;
	private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;

	private TextView titleView; // 标题
	private Button confirmButton, cancelButton; // 确定和取消
	private String selectedDate; // 最终选择的日期
	// 默认选中
	private int yearIndex = 80, monthIndex = 5, dayIndex = 14;// 初始化索引号
	private String[] unitLabels = null; // 日期单位标签
	/**
	 * Any value other than 0 or 1 leaves selectedDate as the string passed to the constructor.
	 */
	private int dateFormat = -1; // 日期格式,0-2010-01-01,1-2010年01月10日

	public DatePickerView(Activity activity, String selectedDate,
			DateSelectListener listener, int dateformat, String titleName) {
		super(activity);

		this.activity = activity;
		this.selectedDate = selectedDate;
		this.listener = listener;
		this.dateFormat = dateformat;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService("layout_inflater");
		this.contentView = inflater.inflate(
				R.layout.time_wheel_select_dialog, null);

		this.flipper = new ViewFlipper(activity);
		this.flipper.setLayoutParams
				(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		this.titleView = ((TextView) this.contentView
				.findViewById(R.id.title_textview));
		this.titleView.setText(titleName);

		this.yearWheel = ((WheelView) this.contentView.findViewById(R.id.type));
		this.monthWheel = ((WheelView) this.contentView
				.findViewById(R.id.num_textview));
		this.dayWheel = ((WheelView) this.contentView.findViewById(R.id.house));

		this.confirmButton = ((Button) this.contentView
				.findViewById(R.id.confirm_button));

		this.cancelButton = ((Button) this.contentView
				.findViewById(R.id.cancel_button));

		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();

		DatePopupListener dateListener = new DatePopupListener(this);
		int currentYear = calendar.get(Calendar.YEAR);
		if ((this.selectedDate != null) && (this.selectedDate.contains("-"))) {
			String[] dateParts = this.selectedDate.split("-");
			// Indices are offsets from each wheel's first value. Since the year wheel starts at
			// currentYear - 100, a year two before the current one maps to 100 - 2 = 98. Month and
			// day are 1-based in the text and become 0-based indices. The string needs three
			// numeric parts.
			this.yearIndex = (100 - (currentYear - Integer.parseInt(dateParts[0])));
			this.monthIndex = (Integer.parseInt(dateParts[1]) - 1);
			this.dayIndex = (Integer.parseInt(dateParts[2]) - 1);
		}

		// Entries 0, 1 and 2 are used as the year, month and day labels, so the array needs at
		// least three.
		this.unitLabels = activity.getResources().getStringArray(
				R.array.wheelview_date_unit);// 单位标签
		this.monthAdapter = new DateWheelAdapter(activity, 1, 12,
				this.monthIndex);
		this.monthAdapter.setLabel(unitLabels[1]);
		this.monthWheel.setViewAdapter(this.monthAdapter);
		this.monthWheel.setCurrentItem(this.monthIndex);
		this.monthWheel.addChangingListener(dateListener);

		// Covers currentYear - 100 through currentYear + 100, which is why the year index is
		// offset by 100.
		this.yearAdapter = new DateWheelAdapter(activity, currentYear - 100,
				currentYear + 100, 80);
		this.yearAdapter.setLabel(unitLabels[0]);
		this.yearWheel.setViewAdapter(this.yearAdapter);
		this.yearWheel.setCurrentItem(this.yearIndex);
		this.yearWheel.addChangingListener(dateListener);

		// 给滚动条加载适配器
		updateDate(this.yearWheel, this.monthWheel, this.dayWheel);
		// updateDate runs twice. The first call creates the day adapter so this setCurrentItem has
		// a range to place dayIndex in. The second call clamps that day to the month length and
		// formats selectedDate.
		this.dayWheel.setCurrentItem(this.dayIndex);
		updateDate(this.yearWheel, this.monthWheel, this.dayWheel);

		this.dayWheel.addChangingListener(dateListener);

		this.flipper.addView(this.contentView);
		this.flipper.setFlipInterval(6000000);
		setContentView(this.flipper);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		update();
	}

	@Override
	public void onClick(View view) {
		// The popup closes on either button before any listener call; cancel never reports a date.
		dismiss();
		if (view.getId() == R.id.confirm_button && this.listener != null) {
			this.listener.onDateSelected(this.selectedDate);
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x,
			int y) {
		super.showAtLocation(parent, gravity, x, y);
		this.flipper.startFlipping();
	}

	/**
	 * The year wheel index is added to the current year here, and 100 is subtracted below, which
	 * cancels the wheel's currentYear - 100 start; for example index 98 gives currentYear - 2.
	 */
	final void updateDate(WheelView yearwheel, WheelView monthwheel,
			WheelView daywheel) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR,
				calendar.get(Calendar.YEAR) + yearwheel.getCurrentItem());
		// the 1st first, so that a day past the month's end does not roll into the next month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, monthwheel.getCurrentItem());

		int daysInMonth = calendar.getActualMaximum(Calendar.DATE);
		// The new adapter's selectedIndex is always 0, because the calendar's day was set to 1
		// above.
		dayAdapter = new DateWheelAdapter(activity, 1, daysInMonth,
				calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setLabel(unitLabels[2]);
		daywheel.setViewAdapter(dayAdapter);
		// The 1-based day, clamped to the month length. Day 31 followed by a switch to a
		// 30-day month becomes 30.
		int day = Math.min(daysInMonth, daywheel.getCurrentItem() + 1);
		daywheel.setCurrentItem(day - 1, true);

		int year = calendar.get(Calendar.YEAR) - 100;
		String monthText = (monthwheel.getCurrentItem() + 1) + "";
		// Indices below 9 are months 1 to 9, which get a leading zero; for example index 2 gives
		// "03".
		if (monthwheel.getCurrentItem() < 9) {
			monthText = "0" + (monthwheel.getCurrentItem() + 1);

		}
		String dayText = day + "";
		if (day < 10) {
			dayText = "0" + day;
		}
		// With month 3 and day 7, format 0 gives "<year>-03-07" and format 1 gives
		// "<year>年03月07日".
		if (this.dateFormat == 0) {
			this.selectedDate = (year + "-" + monthText + "-" + dayText);

		} else {
			if (this.dateFormat == 1) {
				this.selectedDate = (year + "年" + monthText + "月"
						+ dayText + "日");
			}
		}
	}

	private class DateWheelAdapter extends RangeWheelAdapter {

		/** 当前项索引值 */
		int currentIndex;
		/** 默认选中项 */
		int selectedIndex;

		/** 构造器 */
		public DateWheelAdapter(Context context, int minValue, int maxValue,
				int selectedIndex) {
			super(context, minValue, maxValue);
			this.selectedIndex = selectedIndex;
			setTextSize(24);
		}

		/** 设置文本view属性 */
		@Override
		protected void configureTextView(TextView itemTxtView) {
			super.configureTextView(itemTxtView);
			itemTxtView.setTypeface(Typeface.SANS_SERIF);
		}

		/** 普通项显示 */
		@Override
		public CharSequence getItemText(int index) {
			currentIndex = index;
			return super.getItemText(index);
		}
	}

	/**
	 * Receives selectedDate as it stood when the confirm button was pressed.
	 */
	public static abstract interface DateSelectListener {
		public abstract void onDateSelected(String selectedDate);
	}
}
