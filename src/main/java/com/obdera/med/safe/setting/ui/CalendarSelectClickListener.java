/*
 * Click handler that resets the stored ovulation day to 0, opens CalendarSelectActivity with code
 * 0, then closes the settings dialog and SettingmenstruationActivity.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.model.AppState;

class CalendarSelectClickListener
  implements View.OnClickListener
{
  final SettingmenstruationActivity activity;

  CalendarSelectClickListener(SettingmenstruationActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    AppState.setOvulationDay(0);
    Intent intent = new Intent(this.activity, CalendarSelectActivity.class);
    intent.putExtra("code", 0);
    this.activity.startActivity(intent);
    // The dialog is dismissed before finish(), so it is not left attached to a closing window.
    this.activity.dialog.dismiss();
    this.activity.finish();
  }
}
