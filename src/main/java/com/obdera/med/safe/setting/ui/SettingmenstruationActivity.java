/*
 * Shows the last period start date stored in AppState, or today when none is stored, and lets the
 * user pick another date, confirm it or start over from the calendar. compareDate is static and
 * compares two such date strings for callers. A tap on the date opens a DatePickerDialog. The
 * confirm and refresh buttons go to their own listener classes, and refresh shows the dialog that
 * asks about resetting the cycle.
 */
package com.obdera.med.safe.setting.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.model.AppState;

import app.util.UrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 经期设置：显示最近一次月经开始日期，可选日期、到日历重新设置或确认
 */
public class SettingmenstruationActivity extends AppBaseActivity {
	Dialog dialog;
	TextView dateText;
	private Button backButton;
	private Button confirmButton;
	private Button refreshButton;
	private TextView titleText;

	/**
	 * first早于second时为负数（毫秒差），日期为yyyy-MM-dd，月日可不补零
	 */
	static long compareDate(String first, String second) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Both dates are parsed at midnight in the default time zone, so one day later usually
			// gives 86400000, while a span across a daylight-saving change is off by an hour.
			return format.parse(first).getTime() - format.parse(second).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparseable date returns 0, the same result as two equal dates.
			return 0L;
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_setting_menstruation);
	}

	@Override
	protected void findViews() {
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.titleTextView);
		titleText.setText("经期设置");
		dateText = (TextView) findViewById(R.id.menstruation_date);
		confirmButton = (Button) findViewById(R.id.menstruation_confirm);
		refreshButton = (Button) findViewById(R.id.menstruation_refresh);
		if (UrlUtils.isNotEmpty(AppState.getLastPeriodDate())) {
			dateText.setText(AppState.getLastPeriodDate());
		} else {
			dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
		}
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		dateText.setOnClickListener(this);
		confirmButton.setOnClickListener(new MenstruationConfirmClickListener(this));
		refreshButton.setOnClickListener(new MenstruationRefreshClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.backButton) {
			finish();
		} else if (id == R.id.menstruation_date) {
			// The picker opens on today, not on the date shown in dateText.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new MenstruationDateSetListener(this), c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	/**
	 * 询问是否到日历中重新设置经期
	 */
	void refresh() {
		dialog = new AlertDialog.Builder(this).create();
		// Shown before setContentView because the dialog builds its own content while showing,
		// which would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_modify_cycle);
		window.findViewById(R.id.dialog_confirm).setOnClickListener(new CalendarSelectClickListener(this));
		window.findViewById(R.id.dialog_cancel).setOnClickListener(new DialogCancelClickListener(this));
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void release() {

	}
}
