/*
 * Handles a save click by updating the in-memory cycle length and start date, writing a date-range
 * label through AppPreferences.setJqqz, and then closing tipDialog. When dayCount exceeds
 * cycleLength, the cycle grows to dayCount. When they are equal, the current length is stored
 * again. The label is built from TishiView.getDateAfter strings split on '-'.
 */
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

  public void onClick(View view)
  {
    // A dayCount below cycleLength passes this test but fails the next one, so it changes no
    // settings and only closes the dialog.
    if (this.tishiView.dayCount - this.tishiView.cycleLength != 0)
    {
      if (this.tishiView.dayCount - this.tishiView.cycleLength > 0)
      {
        // The expression reduces to dayCount; for example, cycleLength 28 with dayCount 33 gives
        // 33.
        int newCycleLength = this.tishiView.cycleLength + (this.tishiView.dayCount - this.tishiView.cycleLength);
        this.tishiView.application.getUserSettings().setCycleLength(newCycleLength);
        this.tishiView.application.getUserSettings().setStartDate(this.tishiView.startDate);
        // Builds a stage label "MM-dd至MM-dd" from the dates the new length and 1 day after startDate,
        // taking parts 1 and 2 of a yyyy-MM-dd string.
        String endDate = TishiView.getDateAfter(this.tishiView.startDate, newCycleLength);
        String nextDate = TishiView.getDateAfter(this.tishiView.startDate, 1);
        if (nextDate != null)
        {
          String[] nextParts = nextDate.split("-");
          String[] endParts = endDate.split("-");
          // Indexes 1 and 2 are the month and day of a yyyy-MM-dd string. The label therefore
          // reads as the end month-day, then 至, then the month-day of the day after startDate.
          String stage = endParts[1] + "-" + endParts[2] + "至" + nextParts[1] + "-" + nextParts[2];
          AppPreferences.getInstance().setJqqz(stage);
        }
      }
    }
    else
    {
      // With equal lengths, this branch stores the same length and start date again and builds the
      // same style of label from cycleLength.
      this.tishiView.application.getUserSettings().setCycleLength(this.tishiView.cycleLength);
      this.tishiView.application.getUserSettings().setStartDate(this.tishiView.startDate);
      String currentBele = TishiView.getDateAfter(this.tishiView.startDate, this.tishiView.cycleLength);
      String nextBele = TishiView.getDateAfter(this.tishiView.startDate, 1);
      String[] nextParts = nextBele.split("-");
      String[] currentParts = currentBele.split("-");
      String stage = currentParts[1] + "-" + currentParts[2] + "至" + nextParts[1] + "-" + nextParts[2];
      AppPreferences.getInstance().setJqqz(stage);
    }
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date today = new Date();
    String strDate = dateFormat.format(today);
    new BooleanHolder().setValue(true);
    this.tishiView.tipDialog.close();
    // Every path reaching this point returns after the dialog closes.
    return;
  }
}
