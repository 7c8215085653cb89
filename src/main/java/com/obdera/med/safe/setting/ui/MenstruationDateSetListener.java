/*
 * Date-picker callback that writes the chosen date into SettingmenstruationActivity's dateText. It
 * builds a year-month-day string and passes it to compareDate together with today's date.
 */
package com.obdera.med.safe.setting.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.obdera.med.safe.date.DateUtil2;

import java.util.Date;

class MenstruationDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final SettingmenstruationActivity activity;

  MenstruationDateSetListener(SettingmenstruationActivity activity)
  {
    this.activity = activity;
  }

  public void onDateSet(DatePicker picker, int year, int month, int day)
  {
    // DatePicker months are zero-based, so 1 is added and the result padded. Picking month 0, day
    // 5 gives "Y-01-05".
    String chosenDate = year + "-" + DateUtil2.padTwoDigits(month + 1) + "-" + DateUtil2.padTwoDigits(day);
    Date now = new Date();
    // Today's month and day are not padded. The seventh day of the third month gives "Y-3-7".
    String today = 1900 + now.getYear() + "-" + (1 + now.getMonth()) + "-" + now.getDate();
    // Only dates before today are accepted; otherwise fall back to today
    if (SettingmenstruationActivity.compareDate(chosenDate, today) < 0L)
    {
      this.activity.dateText.setText(chosenDate);
      return;
    }
    Toast.makeText(this.activity, "不能设置为比今天以后的日期，请设置正确时间！", 0).show();
    this.activity.dateText.setText(today);
  }
}
