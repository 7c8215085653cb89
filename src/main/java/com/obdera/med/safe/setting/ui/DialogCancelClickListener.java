/*
 * Click handler that cancels SettingmenstruationActivity's dialog and leaves the activity open.
 * The dialog field must already be set.
 */
package com.obdera.med.safe.setting.ui;

import android.view.View;

class DialogCancelClickListener
  implements View.OnClickListener
{
  final SettingmenstruationActivity activity;

  DialogCancelClickListener(SettingmenstruationActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.dialog.cancel();
  }
}
