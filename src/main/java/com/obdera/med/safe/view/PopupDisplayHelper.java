/*
 * Shows a message popup anchored to the bottom of the anchor's window and makes the given image
 * visible first. The image and this helper are handed to a PopupDismissListener that is attached
 * as the popup's dismiss listener, so the popup's close is tied to that image.
 */
package com.obdera.med.safe.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

public class PopupDisplayHelper {

    public void showPopup(Activity activity, String message, View anchor, BottomPopupWindow.PopupCallback callback, ImageView  imaSelected) {
        imaSelected.setVisibility(View.VISIBLE);
        BottomPopupWindow popupWindow = new BottomPopupWindow(activity, message, callback);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);

        popupWindow.setOnDismissListener(new PopupDismissListener(this,imaSelected));
    }
}
