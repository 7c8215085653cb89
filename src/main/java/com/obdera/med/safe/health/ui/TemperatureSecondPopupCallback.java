/*
 * Dismisses the activity's popup window when the action in the popup built by
 * TemperatureSecondMenuCallback fires.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.health.view.ActionPopupView;

class TemperatureSecondPopupCallback implements ActionPopupView.OnActionListener {
    final TemperatureSecondMenuCallback holder;

    TemperatureSecondPopupCallback(TemperatureSecondMenuCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onAction() {
        holder.activity.popupWindow.dismiss();
    }
}
