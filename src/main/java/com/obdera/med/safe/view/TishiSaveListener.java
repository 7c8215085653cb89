package com.obdera.med.safe.view;

import android.view.View;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.util.BooleanHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

class TishiSaveListener
  implements View.OnClickListener
{
  final TishiView tishiView;

  TishiSaveListener(TishiView tishiView)
  {
    this.tishiView = tishiView;
  }

  /**
   * When the day count exceeds the cycle length, the length becomes dayCount; when they are equal
   * the stored length is kept. A smaller day count saves nothing.
   */
  public void onClick(View view)
  {
    if (this.tishiView.dayCount - this.tishiView.cycleLength != 0)
    {
      if (this.tishiView.dayCount - this.tishiView.cycleLength > 0)
      {
        int i = this.tishiView.cycleLength + (this.tishiView.dayCount - this.tishiView.cycleLength);
        this.tishiView.application.getUserSettings().setCycleLength(i);
        this.tishiView.application.getUserSettings().setStartDate(this.tishiView.startDate);
        // Builds a stage label "MM-dd至MM-dd" from the dates i days and 1 day after startDate,
        // taking parts 1 and 2 of a yyyy-MM-dd string.
        String temp = TishiView.getDateAfter(this.tishiView.startDate, i);
        String temp1 = TishiView.getDateAfter(this.tishiView.startDate, 1);
        if (temp1 != null)
        {
          String[] temp2 = temp1.split("-");
          String[] temp3 = temp.split("-");
          temp1 = temp3[1] + "-" + temp3[2] + "至" + temp2[1] + "-" + temp2[2];
          AppPreferences.getInstance().setJqqz(temp1);
        }
      }
    }
    else
    {
      this.tishiView.application.getUserSettings().setCycleLength(this.tishiView.cycleLength);
      this.tishiView.application.getUserSettings().setStartDate(this.tishiView.startDate);
      String currentBele = TishiView.getDateAfter(this.tishiView.startDate, this.tishiView.cycleLength);
      String nextBele = TishiView.getDateAfter(this.tishiView.startDate, 1);
      // Unlike the branch above, nextBele is not checked for null here.
      String[] temp1 = nextBele.split("-");
      String[] temp2 = currentBele.split("-");
      String stage = temp2[1] + "-" + temp2[2] + "至" + temp1[1] + "-" + temp1[2];
      AppPreferences.getInstance().setJqqz(stage);
    }
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date today = new Date();
    String strDate = localSimpleDateFormat.format(today);
    new BooleanHolder().setValue(true);
    this.tishiView.tipDialog.close();
    // Every path reaching this point returns after the dialog closes.
    return;
  }
}
