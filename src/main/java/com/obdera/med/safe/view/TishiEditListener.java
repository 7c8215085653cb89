/*
 * Handles an edit click by dismissing through DialogHelper and then opening one screen. It opens
 * CalendarSelectActivity when more than 40 days have been counted, and SettingmenstruationActivity
 * otherwise.
 */
package com.obdera.med.safe.view;

import android.view.View;

import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.util.DialogHelper;
import com.obdera.med.safe.setting.ui.SettingmenstruationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

class TishiEditListener
  implements View.OnClickListener
{
  final TishiView tishiView;

  TishiEditListener(TishiView tishiView)
  {
    this.tishiView = tishiView;
  }

  public void onClick(View view)
  {
    try
    {
      DialogHelper.dismissDialog();
      // A count of exactly 40 takes the settings branch. The two openActivity calls pass different
      // integer pairs, (3, 0) and (0, 1).
      if (this.tishiView.dayCount > 40)
      {
        this.tishiView.openActivity(CalendarSelectActivity.class, 3, 0);
        return;
      }
      this.tishiView.openActivity(SettingmenstruationActivity.class, 0, 1);
      Date today = new Date();
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      String strtoday = dateFormat.format(today);
    }
    catch (Exception e)
    {
    }
  }
}
