/*
 * Click handler that passes every click on to SettingmenstruationActivity.refresh(), acting on the
 * activity instance given at construction.
 */
package com.obdera.med.safe.setting.ui;

import android.view.View;

class MenstruationRefreshClickListener
  implements View.OnClickListener
{
  final SettingmenstruationActivity activity;

  MenstruationRefreshClickListener(SettingmenstruationActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.refresh();
  }
}
