/*
 * Extends the platform date picker dialog so its title follows the picked year and month. A second
 * callback receives the picked date as unpadded "year-month-day" text when the positive button is
 * pressed. onDateChanged keeps the date field and the title current. onClick runs the normal
 * OnDateSetListener first and then that extra callback. showAndHideDay shows a dialog and hides
 * one end column of its DatePicker.
 */
package com.obdera.med.safe.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.obdera.med.safe.entity.SlideActionListener;

public class DatePickerDialog2 extends DatePickerDialog {
	private String date;
	private SlideActionListener callback;

	public DatePickerDialog2(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth,
			SlideActionListener callback) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		this.callback = callback;
		// monthOfYear is 0-based as in Calendar, so it is shifted for display; for example (y, 0,
		// 9) gives the title y年1月 and the date "y-1-9".
		setTitle(year + "年" + (monthOfYear + 1) + "月");
		date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
	}

	public void showAndHideDay(DatePickerDialog datePickerDialog) {
		datePickerDialog.show();
		// show() has to run first so the dialog window and its view tree exist; the DatePicker is
		// then found by a depth-first search of the decor view.
		DatePicker datepicker = findDatePicker((ViewGroup) datePickerDialog
				.getWindow().getDecorView());

		View firstSpinner, lastSpinner;

		if (datePickerDialog != null) {
			try {
				// The picker's first child is taken as the row holding three spinners. On equal
				// widths the first column is hidden. Any exception, such as another layout or no
				// picker found, is swallowed and all columns stay visible.
				firstSpinner = ((ViewGroup) datepicker.getChildAt(0))
						.getChildAt(0);
				lastSpinner = ((ViewGroup) datepicker.getChildAt(0))
						.getChildAt(2);
				// 隐藏首尾两列中较窄的一列
				if (firstSpinner.getLayoutParams().width > lastSpinner
						.getLayoutParams().width) {

					lastSpinner.setVisibility(View.GONE);

				} else {

					firstSpinner.setVisibility(View.GONE);
				}
			} catch (Exception e2) {
			}

		}
	}

	/**
	 * 从当前Dialog中查找DatePicker子控件
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		// Returns the first DatePicker met in a depth-first, child-order walk, or null when group
		// is null or holds none.
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	// 点击对话框按钮后执行
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// super runs the OnDateSetListener first. The callback then receives the last date string
		// only for the positive button.
		super.onClick(dialog, which);
		if (callback != null && which == DialogInterface.BUTTON_POSITIVE) {
			callback.onSelect(date);
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		// The picker reports a 0-based month, so it is raised by one before building the title and
		// the date string given to the callback.
		month++;
		setTitle(year + "年" + month + "月");
		date = year + "-" + month + "-" + day;
	}
}
