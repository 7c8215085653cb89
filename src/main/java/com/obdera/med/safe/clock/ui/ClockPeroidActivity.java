/*
 * Lets the user choose when an alarm repeats, in one of three modes: weekdays from a seven-row
 * list, phases from a period list picked by the saved user mode, or a start and end date. init
 * reads the intent extras isrepeat, type and str and seeds selectedItems from str. findViews then
 * binds the views and calls restoreMode to open the matching tab, so it relies on init having run
 * first. Row clicks pass through WeekItemClickListener and PeriodItemClickListener into the add
 * and remove methods. Save returns result code 2 with the chosen list or dates plus isrepeat and
 * type.
 */
package com.obdera.med.safe.clock.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.UrlUtils;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.adapter.RepeatOptionAdapter;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.popup.PopupHelper;
import com.obdera.med.safe.view.DatePickerView;
import com.obdera.med.safe.view.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("ResourceAsColor")
public class ClockPeroidActivity extends AppBaseActivity implements
		DatePickerView.DateSelectListener {
	private Button closeButton;
	private LinearLayout rangeLayout;
	private LinearLayout optionsLayout;
	private RepeatOptionAdapter adapter;
	private CheckBox repeatCheckBox;
	private RelativeLayout weekTab;
	private RelativeLayout periodTab;
	private RelativeLayout rangeTab;
	private TextView weekTabText;
	private TextView periodTabText;
	private TextView rangeTabText;
	private ImageView weekCheckIcon;
	private ImageView periodCheckIcon;
	private ImageView rangeCheckIcon;
	private ArrayList<String> selectedItems;
	private ListView weekList;
	private ListView periodList;
	private TextView titleText;
	private TextView saveText;
	private View divider;
	private RelativeLayout startLayout;
	private RelativeLayout endLayout;
	private RelativeLayout repeatLayout;
	private TextView startText;
	private TextView endText;
	private Date startDate;
	private Date endDate;
	private String todayText;
	private ImageView pickerAnchor;
	Animation slideAnimation;
	private SimpleDateFormat dateFormat;
	private String selectedDate;
	/**
	 * The weekday, every-day and custom constants all equal 1, so any test against MODE_WEEKDAY is
	 * also true for the other two. repeatMode 2 is the period list and 3 is the date range.
	 */
	private final int MODE_WEEKDAY = 1;
	private final int MODE_EVERYDAY = 1;
	private final int MODE_CUSTOM = 1;
	private final int MODE_PERIOD = 2;
	private final int MODE_RANGE = 3;
	/**
	 * Compared with periodType from AppPreferences; with any other value no period names are
	 * chosen or added.
	 */
	private final int KIND_CYCLE = 1;
	private final int KIND_PREGNANCY = 2;
	/**
	 * Rows show the long weekday names, but selectedItems stores the short forms 周一 to 周日. List
	 * position 0 maps to Monday and 6 to Sunday in the add and remove methods.
	 */
	String[] weekdayNames = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六", "星期日" };
	/**
	 * The order here fixes the positions the add and remove methods use: 0 menstrual, 1 safe, 2
	 * ovulation.
	 */
	String[] cycleNames = new String[] { "月经期", "安全期", "排卵期" };
	String[] pregnancyNames = new String[] { "孕期" };
	/**
	 * The array the current adapter was built from; saveSelection reuses it when it rebuilds an
	 * empty list.
	 */
	String[] currentItems;
	private Context activityContext;
	/**
	 * Chooses which date field the next picker result fills: 1 for start, 2 for end.
	 */
	private int pickTarget = 0;
	private int repeatMode = 0;
	/**
	 * Starts at 0. The checkbox sets 1 for repeating and 2 for once, and the period and range tabs
	 * force 1.
	 */
	private int repeatFlag = 0;
	/**
	 * The selection passed in as extra str. It is given to each adapter and parsed by
	 * fillSelection; in range mode it holds start 至 end.
	 */
	private String presetString = "";

	/**
	 * Builds selectedItems from the preset text by substring search, so the order of names in the
	 * text does not matter. In weekday mode 每天 wins over everything, then 工作日; for example 周一周三
	 * gives [周一, 周三]. In pregnancy mode 孕期 is added whatever the text says. str is dereferenced in
	 * weekday mode and in cycle-kind period mode, so it must be non-null there.
	 */
	private void fillSelection(String str) {
		if (repeatMode == MODE_WEEKDAY) {
			if (str.contains("每天")) {
				selectedItems.add("周一");
				selectedItems.add("周二");
				selectedItems.add("周三");
				selectedItems.add("周四");
				selectedItems.add("周五");
				selectedItems.add("周六");
				selectedItems.add("周日");
			} else if (str.contains("工作日")) {
				selectedItems.add("周一");
				selectedItems.add("周二");
				selectedItems.add("周三");
				selectedItems.add("周四");
				selectedItems.add("周五");
			} else {
				if (str.contains("周一")) {
					selectedItems.add("周一");
				}
				if (str.contains("周二")) {
					selectedItems.add("周二");
				}
				if (str.contains("周三")) {
					selectedItems.add("周三");
				}
				if (str.contains("周四")) {
					selectedItems.add("周四");
				}
				if (str.contains("周五")) {
					selectedItems.add("周五");
				}
				if (str.contains("周六")) {
					selectedItems.add("周六");
				}
				if (str.contains("周日")) {
					selectedItems.add("周日");
				}
			}
		} else if (repeatMode == MODE_PERIOD) {
			if (periodType == KIND_CYCLE) {
				if (str.contains("月经期")) {
					selectedItems.add("月经期");
				}
				if (str.contains("安全期")) {
					selectedItems.add("安全期");
				}
				if (str.contains("排卵期")) {
					selectedItems.add("排卵期");
				}
			} else if (periodType == KIND_PREGNANCY) {
				selectedItems.add("孕期");
			}

		}
	}

	private int periodType;

	/**
	 * Switches to the period list. It hides the weekday options, the repeat row and the divider,
	 * and sets repeatFlag to 1 because the repeat checkbox is not shown in this mode. A fresh
	 * adapter is built from currentItems and presetString.
	 */
	private void showPeriodMode() {
		optionsLayout.setVisibility(View.GONE);
		periodList.setVisibility(View.VISIBLE);
		repeatMode = MODE_PERIOD;
		repeatFlag = 1;
		divider.setVisibility(View.GONE);
		repeatLayout.setVisibility(View.GONE);
		weekTabText
				.setTextColor(getResources().getColor(R.color.fontColor0));
		periodTabText.setTextColor(getResources().getColor(
				R.color.fontColorRed));
		rangeTabText
				.setTextColor(getResources().getColor(R.color.fontColor0));
		weekCheckIcon.setVisibility(View.GONE);
		periodCheckIcon.setVisibility(View.VISIBLE);
		rangeCheckIcon.setVisibility(View.GONE);
		// With a periodType other than 1 or 2, currentItems keeps whatever array it held before.
		if (periodType == KIND_CYCLE) {
			currentItems = cycleNames;
		} else if (periodType == KIND_PREGNANCY) {
			currentItems = pregnancyNames;
		}
		rangeLayout.setVisibility(View.GONE);
		adapter = new RepeatOptionAdapter(ClockPeroidActivity.this,
				currentItems, presetString);
		periodList.setAdapter(adapter);
	}

	/**
	 * Shows the start and end rows, both filled with selectedDate, and sets repeatFlag to 1.
	 * restoreMode overwrites the texts afterwards when reopening a saved range.
	 */
	private void showRangeMode() {
		repeatMode = MODE_RANGE;
		repeatFlag = 1;
		weekTabText
				.setTextColor(getResources().getColor(R.color.fontColor0));
		periodTabText
				.setTextColor(getResources().getColor(R.color.fontColor0));
		rangeTabText
				.setTextColor(getResources().getColor(R.color.fontColorRed));
		startText.setText(selectedDate);
		endText.setText(selectedDate);
		weekCheckIcon.setVisibility(View.GONE);
		periodCheckIcon.setVisibility(View.GONE);
		rangeCheckIcon.setVisibility(View.VISIBLE);
		optionsLayout.setVisibility(View.GONE);
		rangeLayout.setVisibility(View.VISIBLE);
		periodList.setVisibility(View.GONE);
	}

	/**
	 * Shows the weekday list and the repeat row. Unlike the other two modes, it leaves repeatFlag
	 * as the checkbox or intent set it.
	 */
	private void showWeekMode() {
		repeatMode = MODE_WEEKDAY;
		currentItems = weekdayNames;
		repeatLayout.setVisibility(View.VISIBLE);
		periodList.setVisibility(View.GONE);
		weekTabText
				.setTextColor(getResources().getColor(R.color.fontColorRed));
		periodTabText
				.setTextColor(getResources().getColor(R.color.fontColor0));
		rangeTabText
				.setTextColor(getResources().getColor(R.color.fontColor0));
		divider.setVisibility(View.VISIBLE);
		optionsLayout.setVisibility(View.VISIBLE);
		rangeLayout.setVisibility(View.GONE);
		weekCheckIcon.setVisibility(View.VISIBLE);
		periodCheckIcon.setVisibility(View.GONE);
		rangeCheckIcon.setVisibility(View.GONE);
		adapter = new RepeatOptionAdapter(ClockPeroidActivity.this,
				currentItems, presetString);
		weekList.setAdapter(adapter);
	}

	/**
	 * The transparent selectors hide the lists' own press highlight, leaving the row's check icon
	 * as the only selection mark. restoreMode comes last because the mode methods touch most of
	 * the views bound here.
	 */
	@Override
	protected void findViews() {
		closeButton = (Button) findViewById(R.id.button_back);
		closeButton.setVisibility(View.VISIBLE);
		saveText = (TextView) findViewById(R.id.textview_commen_toolbar_right);
		saveText.setVisibility(View.VISIBLE);
		saveText.setText("保存");
		titleText = (TextView) findViewById(R.id.textview_toolbar_title);
		titleText.setText("响铃周期");
		rangeLayout = (LinearLayout) findViewById(R.id.linear_duration);
		optionsLayout = (LinearLayout) findViewById(R.id.linearlayout_options);
		repeatCheckBox = (CheckBox) findViewById(R.id.checkbox_periodic);
		repeatLayout = (RelativeLayout) findViewById(R.id.relativeLayout_reapt);
		weekTab = (RelativeLayout) findViewById(R.id.relativelayout_rtTab_weakmode);
		periodTab = (RelativeLayout) findViewById(R.id.relativeLayout_rtTaB_periodMode);
		rangeTab = (RelativeLayout) findViewById(R.id.relativelayout_rtTab_setTime);
		weekTabText = (TextView) findViewById(R.id.textview_rtTab_weekmode);
		periodTabText = (TextView) findViewById(R.id.textview_rtTab_periodMode);
		rangeTabText = (TextView) findViewById(R.id.textview_rtTab_setTime);
		weekCheckIcon = (ImageView) findViewById(R.id.imageView_rtTab_checkicon_weekmode);
		periodCheckIcon = (ImageView) findViewById(R.id.imageView_rtTab_checkicon_periodMode);
		rangeCheckIcon = (ImageView) findViewById(R.id.imageView_rtTab_checkicon_setTime);
		weekList = (ListView) findViewById(R.id.listView_repeat);
		periodList = (ListView) findViewById(R.id.listView_period);
		divider = findViewById(R.id.view_dividing_line1);
		startLayout = (RelativeLayout) findViewById(R.id.relativeLayout_startTime);
		endLayout = (RelativeLayout) findViewById(R.id.relativeLayout_endTime);
		startText = (TextView) findViewById(R.id.textview_startTime);
		endText = (TextView) findViewById(R.id.textview_endTime);
		pickerAnchor = (ImageView) findViewById(R.id.imageView_center_dot);

		weekList.setSelector(R.color.transparent);
		periodList.setSelector(R.color.transparent);

		optionsLayout.startAnimation(slideAnimation);
		restoreMode();
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void init() {
		// periodType must be read before fillSelection, which branches on it in period mode.
		periodType = AppPreferences.getInstance().getMyMode();
		activityContext = this;
		startDate = new Date();
		endDate = startDate;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		todayText = dateFormat.format(startDate);
		// selectedDate starts null, so it defaults to today's yyyy-MM-dd text and becomes the
		// picker's starting value.
		if (selectedDate == null || "".equals(selectedDate)) {
			selectedDate = todayText;
		}

		// Missing extras read as 0; a type of 0 falls through to the weekday tab in restoreMode.
		repeatFlag = getIntent().getIntExtra("isrepeat", 0);
		repeatMode = getIntent().getIntExtra("type", 0);
		presetString = getIntent().getStringExtra("str");

		// The list must exist before fillSelection and before any row click, because the add
		// methods have no null check.
		selectedItems = new ArrayList<String>();
		fillSelection(presetString);
		slideAnimation = AnimationUtils.loadAnimation(activityContext,
				R.anim.linear_slide_down1);
		LinearInterpolator lin = new LinearInterpolator();
		slideAnimation.setInterpolator(lin);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.textview_commen_toolbar_right:
			saveSelection();
			break;
		case R.id.relativelayout_rtTab_weakmode:
			// Each tab click starts with an empty selectedItems, so choices made under another
			// mode are not saved with this one.
			selectedItems = new ArrayList<String>();
			showWeekMode();
			break;
		case R.id.relativeLayout_rtTaB_periodMode:
			selectedItems = new ArrayList<String>();
			showPeriodMode();
			break;
		case R.id.relativelayout_rtTab_setTime:
			selectedItems = new ArrayList<String>();
			showRangeMode();
			break;
		case R.id.button_back:
			finish();
			break;
		case R.id.checkbox_periodic:
		case R.id.relativeLayout_reapt:
			if (repeatCheckBox.isChecked()) {
				repeatFlag = 1; // 重复
			} else {
				repeatFlag = 2; // 仅一次
			}
			break;
		case R.id.textview_startTime:
		case R.id.relativeLayout_startTime:
			// pickTarget is set before the picker opens because onDateSelected reads it to decide
			// which field to fill.
			pickTarget = 1;
			showDatePicker("开始日期");
			break;
		case R.id.textview_endTime:
		case R.id.relativeLayout_endTime:
			pickTarget = 2;
			showDatePicker("截止日期");
			break;
		}
	}

	/**
	 * List modes need at least one item. Otherwise a toast shows, presetString is cleared, the
	 * list is rebuilt with nothing checked, and the screen stays open. Range mode refuses an end
	 * before the start; equal dates pass because only a positive compareTo is rejected.
	 */
	private void saveSelection() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (repeatMode == MODE_WEEKDAY) {
			if (selectedItems.size() == 0) {
				new ToastHelper().showToast(((Activity) activityContext), R.drawable.user_toast_tip,
						"请选择周期");
				presetString = "";
				adapter = new RepeatOptionAdapter(ClockPeroidActivity.this,
						currentItems, presetString);
				weekList.setAdapter(adapter);
				weekList.setSelector(R.color.transparent);
				adapter.notifyDataSetChanged();
				return;
			}
			bundle.putStringArrayList("list", selectedItems);
		} else if (repeatMode == MODE_PERIOD) {
			if (selectedItems.size() == 0) {
				new ToastHelper().showToast(((Activity) activityContext), R.drawable.user_toast_tip,
						"请选择周期");
				presetString = "";
				adapter = new RepeatOptionAdapter(ClockPeroidActivity.this,
						currentItems, presetString);
				periodList.setAdapter(adapter);
				periodList.setSelector(R.color.transparent);
				adapter.notifyDataSetChanged();
				return;
			}
			bundle.putStringArrayList("list", selectedItems);
		} else if (repeatMode == MODE_RANGE) {
			// Any text that fails to parse falls back to its stored Date for the comparison.
			Date checkStart = startDate;
			Date checkEnd = endDate;
			try {
				checkStart = dateFormat.parse("" + startText.getText());
				checkEnd = dateFormat.parse("" + endText.getText());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if ((checkStart.compareTo(checkEnd)) > 0) {
				new ToastHelper().showToast(((Activity) activityContext), R.drawable.user_toast_tip,
						"结束时间不能早于开始时间");
				return;
			}
			bundle.putString("start", "" + startText.getText());
			bundle.putString("end", "" + endText.getText());
		}
		bundle.putInt("isrepeat", repeatFlag);
		bundle.putInt("type", repeatMode);
		intent.putExtras(bundle);
		setResult(2, intent);
		finish();
	}

	@Override
	protected void release() {

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_clock_clockperoid_periodoption);

	}

	@Override
	protected void setListeners() {
		saveText.setOnClickListener(this);
		weekTab.setOnClickListener(this);
		periodTab.setOnClickListener(this);
		rangeTab.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		repeatLayout.setOnClickListener(this);
		repeatCheckBox.setOnClickListener(this);
		startLayout.setOnClickListener(this);
		endLayout.setOnClickListener(this);
		startText.setOnClickListener(this);
		endText.setOnClickListener(this);

		weekList.setOnItemClickListener(new WeekItemClickListener(this));

		periodList.setOnItemClickListener(new PeriodItemClickListener(this));

	}

	/**
	 * Maps position pos, 0 for Monday to 6 for Sunday, to its short name. List.remove drops one
	 * matching entry and does nothing if the name is absent. Other positions, and calls outside
	 * weekday mode, change nothing.
	 */
	final void removeWeekdayItem(int pos) {
		if (selectedItems == null || repeatMode != MODE_WEEKDAY) {
			return;
		}
		if (pos == 0) {
			selectedItems.remove("周一");
		} else if (pos == 1) {
			selectedItems.remove("周二");
		} else if (pos == 2) {
			selectedItems.remove("周三");
		} else if (pos == 3) {
			selectedItems.remove("周四");
		} else if (pos == 4) {
			selectedItems.remove("周五");
		} else if (pos == 5) {
			selectedItems.remove("周六");
		} else if (pos == 6) {
			selectedItems.remove("周日");
		}

	}

	/**
	 * In pregnancy kind any position removes 孕期, since that list has one row; in cycle kind,
	 * positions 0 to 2 follow cycleNames.
	 */
	final void removePeriodItem(int pos) {
		if (selectedItems == null || repeatMode != MODE_PERIOD) {
			return;
		}
		if (periodType == KIND_PREGNANCY) {
			selectedItems.remove("孕期");
		} else if (periodType == KIND_CYCLE) {
			if (pos == 0) {
				selectedItems.remove("月经期");
			} else if (pos == 1) {
				selectedItems.remove("安全期");
			} else if (pos == 2) {
				selectedItems.remove("排卵期");
			}
		}
	}

	/**
	 * Appends without a duplicate check. WeekItemClickListener calls it only when the row's icon
	 * was hidden, and calls removeWeekdayItem when it was shown.
	 */
	void addWeekdayItem(int pos) {
		if (repeatMode != MODE_WEEKDAY) {
			return;
		}
		if (pos == 0) {
			selectedItems.add("周一");
		} else if (pos == 1) {
			selectedItems.add("周二");
		} else if (pos == 2) {
			selectedItems.add("周三");
		} else if (pos == 3) {
			selectedItems.add("周四");
		} else if (pos == 4) {
			selectedItems.add("周五");
		} else if (pos == 5) {
			selectedItems.add("周六");
		} else if (pos == 6) {
			selectedItems.add("周日");
		}

	}

	/**
	 * Uses the same mapping as removePeriodItem; in pregnancy kind, every position adds 孕期.
	 */
	void addPeriodItem(int pos) {
		if (repeatMode != MODE_PERIOD) {
			return;
		}
		if (periodType == KIND_CYCLE) {
			if (pos == 0) {
				selectedItems.add("月经期");
			} else if (pos == 1) {
				selectedItems.add("安全期");
			} else if (pos == 2) {
				selectedItems.add("排卵期");
			}
		} else if (periodType == KIND_PREGNANCY) {
			selectedItems.add("孕期");
		}

	}

	/**
	 * selectedDate is updated before validation, so even a refused date becomes the picker's next
	 * starting value. Both sides are parsed with the day-only format, so today passes and only
	 * earlier days are refused. A parse failure, or a pickTarget of 0, leaves both fields
	 * untouched.
	 */
	@Override
	public void onDateSelected(String date) {
		if (!UrlUtils.isNotEmpty(date)) {
			return;
		}
		selectedDate = date;
		try {
			Date observedDate = dateFormat.parse(date);
			Date todayDate = dateFormat.parse(todayText);
			if (observedDate.compareTo(todayDate) < 0) {
				ToastUtil.showToast(this, "您选择的时间不对，请重新选择");
				return;
			}
			if (pickTarget == 1) {
				startDate = observedDate;
				startText.setText(date);
			}
			if (pickTarget == 2) {
				endDate = observedDate;
				endText.setText(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void showDatePicker(String title) {
		new PopupHelper().showListPopup(this, this, selectedDate, 0,
				findViewById(R.id.parent), pickerAnchor, title);
	}

	/**
	 * Opens the tab that matches the incoming type, and for weekday mode checks the box only when
	 * repeatFlag is 1. In range mode, presetString must hold text on both sides of 至. With nothing
	 * after it, dates[1] does not exist and an exception is thrown. Any other type opens the
	 * weekday tab.
	 */
	private void restoreMode() {
		if (repeatMode == MODE_WEEKDAY) {
			showWeekMode();
			if (repeatFlag == 1) {
				repeatCheckBox.setChecked(true);
			} else {
				repeatCheckBox.setChecked(false);
			}
		} else if (repeatMode == MODE_PERIOD) {
			showPeriodMode();

		} else if (repeatMode == MODE_RANGE) {
			String[] dates = presetString.split("至");
			showRangeMode();
			startText.setText("" + dates[0]);
			endText.setText("" + dates[1]);
		} else {
			showWeekMode();
		}
	}
}
