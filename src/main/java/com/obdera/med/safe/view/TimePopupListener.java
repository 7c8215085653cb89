package com.obdera.med.safe.view;

import com.obdera.med.safe.view.wheelview.OnWheelChangedListener;
import com.obdera.med.safe.view.wheelview.WheelView;

/**
 * Any hour or minute change reformats selectedTime in MessagePopup; the wheel values passed in are
 * ignored.
 */
class TimePopupListener implements OnWheelChangedListener {
  
  final MessagePopup outer;

  TimePopupListener(MessagePopup paramMessagePopup)
  {
    this.outer = paramMessagePopup;
  }

  @Override
  public void onChanged(WheelView paramWheelView, int paramInt1, int paramInt2)
  {
    this.outer.updateTime(this.outer.hourWheel, this.outer.minuteWheel);
  }
}
