/*
 * Follows the same flow as the first temperature menu callback, but the new popup's action goes to
 * TemperatureSecondPopupCallback. The open popup closes, option 0 stops there, and any other
 * option shows an ActionPopupView with the icons at index - 1, pinned below the status bar.
 */
package com.obdera.med.safe.health.ui;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.view.ActionPopupView;
import com.obdera.med.safe.health.view.RatingPickerView;

class TemperatureSecondMenuCallback implements RatingPickerView.OnOptionSelectedListener {
    final TemperatureActivity activity;

    TemperatureSecondMenuCallback(TemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int index) {
        activity.popupWindow.dismiss();
        if (index == 0) {
            return;
        }
        // E.g. option 3 uses normalIcons[2] and selectedIcons[2].
        int position = index - 1;
        ActionPopupView popupView = new ActionPopupView(activity.context, activity.normalIcons[position], activity.selectedIcons[position]);
        popupView.setListener(new TemperatureSecondPopupCallback(this));
        activity.makePopupWindow(activity.context, R.style.selectpicPopupAnimation, popupView.getRootView());
        activity.popupWindow.setOutsideTouchable(false);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top edge of the visible frame gives the status bar height, which is used as the
        // popup's y offset.
        int statusBarHeight = rect.top;
        View anchorView = activity.findViewById(R.id.photo_layout);
        activity.popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, statusBarHeight);
    }
}
