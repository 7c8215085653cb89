/*
 * Wheel-change listener for a BottomPopupWindow; every hour or minute change re-runs updateTime,
 * so confirm copies the time currently shown into the start or end label.
 */
package com.obdera.med.safe.view;

import com.obdera.med.safe.view.wheelview.OnWheelChangedListener;
import com.obdera.med.safe.view.wheelview.WheelView;

class TimeRangePopupListener implements OnWheelChangedListener {
  
  final BottomPopupWindow outer;

  TimeRangePopupListener(BottomPopupWindow popup)
  {
    this.outer = popup;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.outer.updateTime(this.outer.hourWheel, this.outer.minuteWheel);
  }
}
