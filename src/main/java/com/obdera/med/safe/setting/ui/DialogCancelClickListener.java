package com.obdera.med.safe.setting.ui;

import android.view.View;

/**
 * Cancels the activity's dialog; the dialog must already exist before this listener fires.
 */
class DialogCancelClickListener
  implements View.OnClickListener
{
  final SettingmenstruationActivity activity;

  DialogCancelClickListener(SettingmenstruationActivity paramSettingmenstruationActivity)
  {
    this.activity = paramSettingmenstruationActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.dialog.cancel();
  }
}
