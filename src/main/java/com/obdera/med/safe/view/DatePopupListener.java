/*
 * Listens to all three DatePickerView wheels; any change, whatever its values, re-runs updateDate
 * so the day range and the date text follow the wheels.
 */
package com.obdera.med.safe.view;

import com.obdera.med.safe.view.wheelview.OnWheelChangedListener;
import com.obdera.med.safe.view.wheelview.WheelView;

class DatePopupListener implements OnWheelChangedListener {
  
  final DatePickerView outer;

  DatePopupListener(DatePickerView pickerView)
  {
    this.outer = pickerView;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    this.outer.updateDate(this.outer.yearWheel, this.outer.monthWheel, this.outer.dayWheel);
  }

}
