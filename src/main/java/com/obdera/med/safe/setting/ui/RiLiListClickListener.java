package com.obdera.med.safe.setting.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.app.ui.PreSetActivity;
import com.obdera.med.safe.model.AppState;

class RiLiListClickListener implements View.OnClickListener
{
  final SettingRiLiList list;

  RiLiListClickListener(SettingRiLiList list)
  {
    this.list = list;
  }

  public void onClick(View view)
  {
    // A positive stored ovulation day overrides the list's own value; zero or negative leaves the
    // list's value as it is.
    if (AppState.getOvulationDay() > 0)
      this.list.ovulationDay = AppState.getOvulationDay();
    // Code 9, or no ovulation day from either source, closes the list without opening anything
    // else.
    if ((this.list.code == 9) || (this.list.ovulationDay == 0))
    {
      this.list.finish();
      return;
    }
    switch (this.list.code)
    {
    // Codes 0 and 1 go on to the cycle set-up page, and codes 2 and 3 only close; any other code
    // leaves the list open.
    case 0:
    case 1:
      Intent intent = new Intent(this.list.getApplicationContext(), PreSetActivity.class);
      this.list.startActivity(intent);
      this.list.finish();
      break;
    case 2:
    case 3:
      this.list.finish();
      break;
    default:
      break;
    }
  }
}
