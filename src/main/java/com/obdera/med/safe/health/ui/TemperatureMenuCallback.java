/*
 * Handles a choice in the temperature option picker. The open popup always closes and option 0
 * stops there. Any other option opens a new ActionPopupView below the status bar, using the icon
 * pair at index - 1.
 */
package com.obdera.med.safe.health.ui;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.view.ActionPopupView;
import com.obdera.med.safe.health.view.RatingPickerView;

class TemperatureMenuCallback implements RatingPickerView.OnOptionSelectedListener {
    final TemperatureActivity activity;

    TemperatureMenuCallback(TemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int index) {
        activity.popupWindow.dismiss();
        if (index == 0) {
            return;
        }
        // Icons are indexed from option 1, so option 2 uses normalIcons[1] and selectedIcons[1].
        int position = index - 1;
        ActionPopupView popupView = new ActionPopupView(activity.context, activity.normalIcons[position], activity.selectedIcons[position]);
        popupView.setListener(new TemperaturePopupCallback(this));
        // The lines after this read activity.popupWindow, so makePopupWindow must have stored the
        // new window there.
        activity.makePopupWindow(activity.context, R.style.selectpicPopupAnimation, popupView.getRootView());
        activity.popupWindow.setOutsideTouchable(false);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is the status bar height, used as the y offset so the popup
        // starts just below it.
        int statusBarHeight = rect.top;
        View anchorView = activity.findViewById(R.id.photo_layout);
        activity.popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, statusBarHeight);
    }
}
