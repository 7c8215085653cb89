/*
 * Hides the ImageView passed in, imgAngle, with View.GONE each time the popup it is registered on
 * is dismissed, so it disappears together with the popup.
 */
package com.obdera.med.safe.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
  
  final PopupDisplayHelper outer;
  final ImageView imgAngle;

  PopupDismissListener(PopupDisplayHelper helper, ImageView imageView)
  {
    this.outer = helper;
    this.imgAngle = imageView;
  }

  @Override
  public void onDismiss()
  {
    this.imgAngle.setVisibility(View.GONE);
  }
}
