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

  MenstruationDateSetListener(SettingmenstruationActivity paramSettingmenstruationActivity)
  {
    this.activity = paramSettingmenstruationActivity;
  }

  public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
  {
    // DatePicker months are zero-based, so one is added, and month and day are padded, e.g. 2023,
    // 4, 5 gives "2023-05-05".
    String str1 = paramInt1 + "-" + DateUtil2.padTwoDigits(paramInt2 + 1) + "-" + DateUtil2.padTwoDigits(paramInt3);
    Date localDate = new Date();
    // Today is built without padding, e.g. "2023-5-5", so compareDate must accept both forms;
    // getYear counts from 1900.
    String str2 = 1900 + localDate.getYear() + "-" + (1 + localDate.getMonth()) + "-" + localDate.getDate();
    // Only dates before today are accepted; otherwise fall back to today
    if (SettingmenstruationActivity.compareDate(str1, str2) < 0L)
    {
      this.activity.dateText.setText(str1);
      return;
    }
    Toast.makeText(this.activity, "不能设置为比今天以后的日期，请设置正确时间！", 0).show();
    this.activity.dateText.setText(str2);
  }
}
