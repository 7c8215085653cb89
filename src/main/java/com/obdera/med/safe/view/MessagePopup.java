/*
 * A bottom popup with hour and minute wheels that reports one picked time to a ConfirmListener.
 * The constructor places the wheels from an optional "HH:mm" string. Each wheel change goes
 * through TimePopupListener to updateTime, which keeps selectedTime as a zero-padded "HH:mm".
 * Either button dismisses the popup, and only confirm passes selectedTime on.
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

public class MessagePopup extends PopupWindow implements
		View.OnClickListener {
	private ConfirmListener listener; // 监听对象
	private View contentView; // 加载在Popupwindow上的视图
	private ViewFlipper flipper;// 视图翻转器
	WheelView hourWheel, minuteWheel;
	private TimeWheelAdapter hourAdapter, minuteAdapter;
	private Button confirmButton, cancelButton; // 确定和取消
	private String selectedTime; // 最终选择的时间
	// 默认选中
	private int hourIndex = 80, minuteIndex = 5;

	public MessagePopup(Activity activity, String selectedTime,
			ConfirmListener listener) {
		super(activity);
		this.selectedTime = selectedTime;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService("layout_inflater");
		this.contentView = inflater.inflate(
				R.layout.view_costdetail_select_item, null);
		this.flipper = new ViewFlipper(activity);
		this.flipper.setLayoutParams
				(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		this.hourWheel = ((WheelView) this.contentView.findViewById(R.id.type));
		this.minuteWheel = ((WheelView) this.contentView
				.findViewById(R.id.num_textview));

		this.confirmButton = ((Button) this.contentView
				.findViewById(R.id.confirm_button));

		this.cancelButton = ((Button) this.contentView
				.findViewById(R.id.cancel_button));

		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);

		TimePopupListener timeListener = new TimePopupListener(this);

		// A string such as "18:45" gives hour index 18 and minute index 45, the same as the values
		// shown because both wheels start at 0. Parts after a second colon are ignored.
		if ((this.selectedTime != null) && (this.selectedTime.contains(":"))) {
			String[] timeParts = this.selectedTime.split(":");
			this.hourIndex = (Integer.parseInt(timeParts[0]));
			this.minuteIndex = (Integer.parseInt(timeParts[1]));
		}

		// The minute wheel runs 0 to 59; the index passed in is kept in the adapter's
		// selectedIndex.
		this.minuteAdapter = new TimeWheelAdapter(activity, 0, 59,
				this.minuteIndex);
		this.minuteWheel.setViewAdapter(this.minuteAdapter);
		this.minuteWheel.setCurrentItem(this.minuteIndex);
		this.minuteWheel.addChangingListener(timeListener);

		// The hour wheel runs 0 to 23, so an index and its hour are the same number.
		this.hourAdapter = new TimeWheelAdapter(activity, 0, 23, 0);
		this.hourWheel.setViewAdapter(this.hourAdapter);
		this.hourWheel.setCurrentItem(this.hourIndex);
		this.hourWheel.addChangingListener(timeListener);

		// 给滚动条加载适配器
		updateTime(this.hourWheel, this.minuteWheel);

		// The flipper holds just the inflated layout, with a flip interval of 6,000,000 ms.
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
		// Either button closes the popup first; the time is reported only for confirm and only if
		// a listener was given.
		dismiss();
		if (view.getId() == R.id.confirm_button && this.listener != null) {
			this.listener.onTimeSelected(this.selectedTime);
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x,
			int y) {
		super.showAtLocation(parent, gravity, x, y);
		this.flipper.startFlipping();
	}

	/**
	 * Writes the current wheel items to selectedTime as "HH:mm", padding each part below 10 with a
	 * zero; for example hour 9 and minute 0 give "09:00".
	 */
	final void updateTime(WheelView hourwheel, WheelView minutewheel) {
		Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.YEAR,
				calendar.get(Calendar.YEAR) + hourwheel.getCurrentItem());
		calendar.set(Calendar.MONTH, minutewheel.getCurrentItem());

		int daysInMonth = calendar.getActualMaximum(Calendar.DATE);
		int hour = hourwheel.getCurrentItem();
		int minute = minutewheel.getCurrentItem();

		StringBuffer time = new StringBuffer();

		if (hour < 10) {
			time.append("0");
		}
		time.append(hour + ":");
		if (minute < 10) {
			time.append("0");
		}
		time.append(minute);

		this.selectedTime = time.toString();
	}

	/**
	 * Integer range adapter drawn at text size 24 in sans-serif; getItemText also records the last
	 * requested index in currentIndex.
	 */
	private class TimeWheelAdapter extends RangeWheelAdapter {

		/** 当前项索引值 */
		int currentIndex;
		/** 默认选中项 */
		int selectedIndex;

		/** 构造器 */
		public TimeWheelAdapter(Context context, int minValue, int maxValue,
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
	 * Receives the "HH:mm" text that was current when confirm was pressed.
	 */
	public static abstract interface ConfirmListener {
		public abstract void onTimeSelected(String selectedTime);
	}
}
