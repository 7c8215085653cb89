/*
 * Click handler that sets a result on SettingmenstruationActivity with an empty Intent and then
 * finishes it. The caller gets no data, only the result code.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Intent;
import android.view.View;

class MenstruationConfirmClickListener
  implements View.OnClickListener
{
  final SettingmenstruationActivity activity;

  MenstruationConfirmClickListener(SettingmenstruationActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent();
    this.activity.setResult(-1, intent);
    this.activity.finish();
  }
}
