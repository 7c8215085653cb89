/*
 * Wheel-change listener for a MessagePopup's hour and minute wheels; every change, whatever its
 * values, re-runs updateTime so selectedTime matches the wheels.
 */
package com.obdera.med.safe.view;

import com.obdera.med.safe.view.wheelview.OnWheelChangedListener;
import com.obdera.med.safe.view.wheelview.WheelView;

class TimePopupListener implements OnWheelChangedListener {
  
  final MessagePopup outer;

  TimePopupListener(MessagePopup popup)
  {
    this.outer = popup;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.outer.updateTime(this.outer.hourWheel, this.outer.minuteWheel);
  }
}
