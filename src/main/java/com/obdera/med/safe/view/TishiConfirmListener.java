/*
 * Handles a confirm click. When the counted days exceed the stored cycle length, it saves a longer
 * cycle, clamped to 24–40 days, both through settingService and in the application's user
 * settings. It then broadcasts a calendar refresh and dismisses through DialogHelper.
 */
package com.obdera.med.safe.view;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.util.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

class TishiConfirmListener
  implements View.OnClickListener
{
  final TishiView tishiView;

  TishiConfirmListener(TishiView tishiView)
  {
    this.tishiView = tishiView;
  }

  public void onClick(View view)
  {
    if ((this.tishiView.dayCount - this.tishiView.cycleLength != 0) && (this.tishiView.dayCount - this.tishiView.cycleLength > 0))
    {
      // The sum reduces to dayCount + 1. For example, cycleLength 28 with dayCount 35 gives 36,
      // which is kept; dayCount 45 gives 46, which is clamped to 40; cycleLength 20 with dayCount
      // 21 gives 22, which is raised to 24.
      int cycle = this.tishiView.cycleLength + (this.tishiView.dayCount - this.tishiView.cycleLength) + 1;
      if (cycle <= 24)
        cycle = 24;
      if (cycle >= 40)
        cycle = 40;
      this.tishiView.settingService.saveCycle(null, cycle + "");
      this.tishiView.application.getUserSettings().setCycleLength(cycle);
    }
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String strtoday = dateFormat.format(new Date());
    // An exception from the broadcast or the dismissal is caught and ignored, so the click ends
    // without further action.
    try
    {
      Intent intent = new Intent("com.obdera.med.safe.refreshCalendar");
      this.tishiView.context.sendBroadcast(intent);
      DialogHelper.dismissDialog();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
