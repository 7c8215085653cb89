/*
 * Hides the arrow indicator when the date-picker popup opened by PopupHelper.showListPopup closes.
 * The stored helper is kept, and onDismiss uses only the arrow.
 */
package com.obdera.med.safe.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

class ListDismissListener implements PopupWindow.OnDismissListener {
    final PopupHelper helper;

    final ImageView arrow;

    ListDismissListener(PopupHelper popupHelper, ImageView arrowView) {
        helper = popupHelper;
        arrow = arrowView;
    }

    @Override
    public void onDismiss() {
        arrow.setVisibility(View.GONE);
    }
}
