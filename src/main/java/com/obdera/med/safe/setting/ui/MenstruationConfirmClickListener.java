package com.obdera.med.safe.setting.ui;

import android.content.Intent;
import android.view.View;

/**
 * Confirms the menstruation setting by finishing with RESULT_OK (-1) and an empty result intent.
 */
class MenstruationConfirmClickListener
  implements View.OnClickListener
{
  final SettingmenstruationActivity activity;

  MenstruationConfirmClickListener(SettingmenstruationActivity paramSettingmenstruationActivity)
  {
    this.activity = paramSettingmenstruationActivity;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    this.activity.setResult(-1, localIntent);
    this.activity.finish();
  }
}
