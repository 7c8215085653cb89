/*
 * Closes the activity's current popup window when the action in a popup opened from the
 * temperature menu fires.
 */
package com.obdera.med.safe.health.ui;

import com.obdera.med.safe.health.view.ActionPopupView;

class TemperaturePopupCallback implements ActionPopupView.OnActionListener {
    final TemperatureMenuCallback holder;

    TemperaturePopupCallback(TemperatureMenuCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onAction() {
        holder.activity.popupWindow.dismiss();
    }
}
