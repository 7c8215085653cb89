/*
 * Whenever the temperature popup is dismissed, for any reason, the arrow icon's background is
 * reset to the more_orange_logo drawable.
 */
package com.obdera.med.safe.health.ui;

import android.widget.PopupWindow;

import com.obdera.med.safe.R;

class TemperaturePopupDismissListener implements PopupWindow.OnDismissListener {
    final TemperatureActivity activity;

    TemperaturePopupDismissListener(TemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.arrowIcon.setBackgroundResource(R.drawable.more_orange_logo);
    }
}
