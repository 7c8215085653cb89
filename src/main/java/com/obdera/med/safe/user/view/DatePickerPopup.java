/*
 * Popup with year, month and day wheels that produces a yyyy-MM-dd string. The constructor
 * inflates the layout, binds the views, wires the buttons and then builds the wheels, in that
 * order because each step uses fields set by the step before it. Every wheel change goes through
 * DateWheelListener to updateDayWheel, which resizes the day wheel to the chosen month and
 * rewrites selectedDate. DateConfirmListener later reads that field.
 */
package com.obdera.med.safe.user.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.view.wheelview.RangeWheelAdapter;
import com.obdera.med.safe.view.wheelview.WheelView;

import java.util.Calendar;

public class DatePickerPopup extends PopupWindow {
	/**
	 * Holds the caller's date until setupWheels runs; after that it holds the string last built by
	 * updateDayWheel.
	 */
	String selectedDate;

	private Context context;
	private View contentView;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * With no date passed, these defaults select wheel item 80 (current year minus 20, because the
	 * year range starts 100 years back), June and the 15th.
	 */
	private int yearIndex = 80;
	private int monthIndex = 5;
	private int dayIndex = 14;
	private String[] unitLabels = null;

	private DateWheelAdapter monthAdapter;
	private DateWheelAdapter dayAdapter;
	private DateWheelAdapter yearAdapter;
	 OnDateSelectedListener listener;

	/**
	 * @param onSexSelectedListener
	 *            日期选择完毕之后的回调接口
	 */
	public DatePickerPopup(Context context,
			 String date,
			 OnDateSelectedListener onSexSelectedListener) {
		super(context);
		this.context = context;
		this.selectedDate = date;
		this.listener = onSexSelectedListener;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_date_picker, null);
		//获得显示层
		findViews();
		setupButtons();
		setupWheels();
		//设置显示层
		setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.update();
	}

	/**
	 * 显示
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	private void setupWheels() {
		Calendar calendar = Calendar.getInstance();
		DateWheelListener wheelListener=new DateWheelListener(this);
		int currentYear = calendar.get(Calendar.YEAR);

		// set date if setted
		if(selectedDate != null && selectedDate.contains("-")){
			String[] dateArr = selectedDate.split("-");
			// The year index counts from currentYear - 100, so a year 34 before the current one
			// gives 100 - 34 = 66. A month part of 06 gives 5, and a day part of 15 gives 14. The
			// string needs three numeric dash-separated parts, or parsing throws.
			yearIndex = 100 - (currentYear - Integer.parseInt(dateArr[0]));
			monthIndex = Integer.parseInt(dateArr[1]) - 1;
			dayIndex = Integer.parseInt(dateArr[2]) - 1;
		}

		// Entries 0, 1 and 2 label the year, month and day wheels. The array must be loaded before
		// updateDayWheel, which reads entry 2.
		unitLabels = context.getResources().getStringArray(
				R.array.wheelview_date_unit);

		monthAdapter = new DateWheelAdapter(context, 1, 12, monthIndex);
		monthAdapter.setLabel(unitLabels[1]);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);
		monthWheel.addChangingListener(wheelListener);

		// Item i stands for year currentYear - 100 + i, which matches the arithmetic in
		// updateDayWheel.
		yearAdapter = new DateWheelAdapter(context, currentYear - 100,
				currentYear + 100, 80);
		yearAdapter.setLabel(unitLabels[0]);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex);
		yearWheel.addChangingListener(wheelListener);

		// The first call gives the day wheel an adapter so dayIndex can be applied. The second
		// call clamps that day to the month's length and rebuilds selectedDate from it.
		updateDayWheel(yearWheel, monthWheel, dayWheel);
		dayWheel.setCurrentItem(dayIndex);
		updateDayWheel(yearWheel, monthWheel, dayWheel);
		dayWheel.addChangingListener(wheelListener);
	}

	private void setupButtons() {
		confirmButton.setOnClickListener(new DateConfirmListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

	}


	/**
	 * 获取所需视图控件
	 */
	private void findViews() {
		yearWheel = (WheelView) contentView.findViewById(R.id.year);
		monthWheel = (WheelView) contentView.findViewById(R.id.month);
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		confirmButton=(Button)contentView.findViewById(R.id.button_ok);
		cancelButton=(Button)contentView.findViewById(R.id.cancel_profile);
	}

	public interface OnDateSelectedListener {

		void onDateSelected(String dateText);
	}

	/**
	 * Reads the year and month wheels, sizes the day wheel to that month, keeps the chosen day
	 * inside the new range and formats selectedDate.
	 */
	final void updateDayWheel(WheelView yearWheel,
							  WheelView monthWheel, WheelView dayWheel) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR,
				calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
		// 先设为1号，避免切换月份时日期溢出到下个月
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 下面重新加载days
		dayAdapter = new DateWheelAdapter(context, 1, dayCount,
				calendar.get(Calendar.DAY_OF_MONTH) - 1);
		dayAdapter.setLabel(unitLabels[2]);
		dayWheel.setViewAdapter(dayAdapter);
		// If the 31st was selected and the month changes to a 30-day one, min(30, 31) = 30, so
		// item 29 is selected.
		int currentDay = Math.min(dayCount, dayWheel.getCurrentItem() + 1);
		dayWheel.setCurrentItem(currentDay - 1, true);

		// The calendar year was set to currentYear + index, so subtracting 100 gives the year the
		// wheel displays.
		int year = calendar.get(Calendar.YEAR) - 100;
		String month = (monthWheel.getCurrentItem() + 1) + "";
		// Month item 2 becomes "03" and day 5 becomes "05", so month and day always have two
		// digits.
		if (monthWheel.getCurrentItem() < 9) {
			month = "0" + (monthWheel.getCurrentItem() + 1);
		}
		String day = currentDay + "";
		if (currentDay < 10)
			day = "0" + currentDay;
		selectedDate = year + "-" + month + "-" + day;
	}

	/**
	 * Numeric range adapter used by all three wheels, with size-16 sans-serif text. currentIndex
	 * records the last index whose text was requested.
	 */
	private class DateWheelAdapter extends RangeWheelAdapter {
		int currentIndex;
		int defaultIndex;

		public DateWheelAdapter(Context context, int min, int max,
				int defaultIndex) {
			super(context, min, max);
			this.defaultIndex = defaultIndex;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView v) {
			super.configureTextView(v);
			v.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			currentIndex = index;
			return super.getItemText(index);
		}
	}

}
