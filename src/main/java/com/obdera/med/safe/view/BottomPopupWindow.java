/*
 * Shows a bottom popup with hour and minute wheels that collects a start time and then an end
 * time, and passes both to a PopupCallback. The constructor reads an optional "HH:mm" string to
 * place the wheels. Each wheel change goes through TimeRangePopupListener to updateTime, which
 * rewrites selectedTime as a zero-padded "HH:mm". onClick moves stepIndex through 0, 1, 2 and 3.
 * The confirm button copies selectedTime into the start label, then into the end label, and on the
 * third press reads both labels back, calls the callback and dismisses. Cancel steps back one
 * stage, or dismisses at stage 0.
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

public class BottomPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private PopupCallback listener; // 监听对象
	private View contentView; // 加载在Popupwindow上的视图
	private ViewFlipper flipper;// 视图翻转器
	private TextView labelView;
	private TextView endTimeView;
	private Button prevButton, nextButton; // 上一步和下一步
	/**
	 * Stage of the flow: 0 while choosing the start, 1 while choosing the end, 2 once both are
	 * filled and 完成 is offered; reaching 3 fires the callback.
	 */
	private int stepIndex=0;
	private TextView startTimeView;
	WheelView hourWheel, minuteWheel;

	private TimeRangeWheelAdapter hourAdapter, minuteAdapter;

	/**
	 * Holds the constructor argument only until the constructor's updateTime call; from then on it
	 * is the wheels' current "HH:mm".
	 */
	private String selectedTime; // 最终选择的时间
	// 默认选中
	private int hourIndex = 80, minuteIndex = 5;

	public BottomPopupWindow(Activity activity, String selectedTime,
			PopupCallback listener) {
		super(activity);
		this.selectedTime = selectedTime;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService("layout_inflater");
		this.contentView = inflater.inflate(
				R.layout.view_period_choose, null);
		this.flipper = new ViewFlipper(activity);
		this.flipper.setLayoutParams
				(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		this.hourWheel = ((WheelView) this.contentView.findViewById(R.id.type));
		this.minuteWheel = ((WheelView) this.contentView
				.findViewById(R.id.num_textview));

		this.nextButton = ((Button) this.contentView
				.findViewById(R.id.confirm_button));

		this.prevButton = ((Button) this.contentView
				.findViewById(R.id.cancel_button));
		this.startTimeView = ((TextView) this.contentView.findViewById(R.id.starttime));

        this.endTimeView = ((TextView) this.contentView.findViewById(R.id.endtime));
		this.labelView = ((TextView)this.contentView.findViewById(R.id.costdetail_title));
		this.labelView.setText("从");
		this.prevButton.setText("取消");
		this.nextButton.setText("下一步");
		this.nextButton.setOnClickListener(this);
		this.prevButton.setOnClickListener(this);

		TimeRangePopupListener timeListener = new TimeRangePopupListener(
				this);

		// Only a string containing a colon is parsed. For example "09:30" gives hour index 9 and
		// minute index 30, which are also the values shown because both wheels start at 0. A
		// non-numeric part makes Integer.parseInt throw out of the constructor.
		if ((this.selectedTime != null) && (this.selectedTime.contains(":"))) {
			String[] timeParts = this.selectedTime.split(":");
			this.hourIndex = (Integer.parseInt(timeParts[0]));
			this.minuteIndex = (Integer.parseInt(timeParts[1]));
		}

		// The minute wheel spans 0 to 59, so a wheel index is the same number as the minute it
		// shows.
		this.minuteAdapter = new TimeRangeWheelAdapter(activity, 0, 59,
				this.minuteIndex);
		this.minuteWheel.setViewAdapter(this.minuteAdapter);
		this.minuteWheel.setCurrentItem(this.minuteIndex);
		this.minuteWheel.addChangingListener(timeListener);

		// The hour wheel spans 0 to 23, and its index equals the hour.
		this.hourAdapter = new TimeRangeWheelAdapter(activity, 0, 23, 0);
		this.hourWheel.setViewAdapter(this.hourAdapter);
		this.hourWheel.setCurrentItem(this.hourIndex);
		this.hourWheel.addChangingListener(timeListener);

		// 给滚动条加载适配器
		updateTime(this.hourWheel, this.minuteWheel);

		// The inflated layout is the only child added to the flipper; the flip interval of
		// 6,000,000 ms is 100 minutes.
		this.flipper.addView(this.contentView);
		this.flipper.setFlipInterval(6000000);
		setContentView(this.flipper);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// ColorDrawable(0) is fully transparent, so the popup window itself draws no background
		// colour.
		setBackgroundDrawable(new ColorDrawable(0));
		update();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_button:
			// Cancel walks the stages in reverse: at 0 it closes without calling the callback.
			// Stepping back leaves text already written to startTimeView or endTimeView, and the
			// next confirm overwrites it.
			if(stepIndex==0){
				dismiss(); 
				
			}else if(stepIndex==1){
				stepIndex--;
				prevButton.setText("取消");
				labelView.setText("从");
				nextButton.setText("下一步");
			}else if(stepIndex==2){
				stepIndex--;
				labelView.setText("至");
				prevButton.setText("上一步");
				nextButton.setText("确定");
				
			}
			break;
		case R.id.confirm_button:
			// Without a listener, confirm does nothing at all, not even advance the stage.
			if (this.listener != null) {	
				stepIndex++;
				if(stepIndex==1){
					prevButton.setText("上一步");
					nextButton.setText("确定");
					labelView.setText("至");
					// The start is fixed at this press from whatever the wheels show; for example
					// wheels at 8 and 5 store "08:05".
					startTimeView.setText(selectedTime);
				}else if(stepIndex==2){
					endTimeView.setText(selectedTime);
					nextButton.setText("完成");
				}else if(stepIndex==3){
					
					// The range is read back from the two labels, so the callback gets exactly the
					// texts stored at stages 1 and 2.
					String startTime=startTimeView.getText().toString();
					String endTime=endTimeView.getText().toString();
					listener.onTimeRangeSelected(startTime, endTime);
					dismiss();
				}
			}
			break;

		}

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x,
			int y) {
		super.showAtLocation(parent, gravity, x, y);
		this.flipper.startFlipping();
	}

	/**
	 * Formats the current wheel items into selectedTime, padding each part below 10 with a zero;
	 * for example hour 7 and minute 5 give "07:05". It runs from the constructor and on every
	 * wheel change.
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
	private class TimeRangeWheelAdapter extends RangeWheelAdapter {

		/** 当前项索引值 */
		int currentIndex;
		/** 默认选中项 */
		int selectedIndex;

		/** 构造器 */
		public TimeRangeWheelAdapter(Context context, int minValue,
				int maxValue, int selectedIndex) {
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
	 * Receives the start and end label texts, each in the "HH:mm" form produced by updateTime.
	 */
	public static abstract interface PopupCallback {
		public abstract void onTimeRangeSelected(String startTime,
				String endTime);
	}
}
