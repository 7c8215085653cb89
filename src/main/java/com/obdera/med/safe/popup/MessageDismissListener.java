/*
 * Hides the arrow indicator when the message popup opened by PopupHelper.showMessagePopup closes.
 * The stored helper is kept, and onDismiss uses only the arrow.
 */
package com.obdera.med.safe.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

class MessageDismissListener implements PopupWindow.OnDismissListener {
    final PopupHelper helper;
    final ImageView arrow;

    MessageDismissListener(PopupHelper popupHelper, ImageView arrowView) {
        helper = popupHelper;
        arrow = arrowView;
    }

    @Override
    public void onDismiss() {
        arrow.setVisibility(View.GONE);
    }
}
