/*
 * Opens bottom-anchored popups, either a message with a confirm callback or a date or rule picker,
 * over a parent view. It shows the caller's arrow ImageView while the popup is open, and a dismiss
 * listener hides that arrow again when the popup closes. Both popups are touchable, close on an
 * outside touch and are set non-focusable after they are shown.
 */
package com.obdera.med.safe.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.obdera.med.safe.view.DatePickerView;
import com.obdera.med.safe.view.MessagePopup;

public class PopupHelper {
	public void showMessagePopup(Activity activity, String msg, View parent,
			MessagePopup.ConfirmListener confirmListener, ImageView iv) {
		// The arrow is made visible before the popup appears, and MessageDismissListener hides it
		// on close.
		iv.setVisibility(View.VISIBLE);
		MessagePopup messagePopup = new MessagePopup(activity,
				msg, confirmListener);
		messagePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		messagePopup.setTouchable(true);
		messagePopup.setOutsideTouchable(true);
		messagePopup.setFocusable(false);
		messagePopup.setOnDismissListener(new MessageDismissListener(this, iv));
	}

	public void showListPopup(Activity activity,
			DatePickerView.DateSelectListener dateSelectListener, String choiceType,
			int rule_type, View parent, ImageView iv, String data) {
		// The choice type, rule type and data are passed straight to DatePickerView along with the
		// selection callback.
		DatePickerView datePickerView = new DatePickerView(activity, choiceType, dateSelectListener, rule_type, data);
		iv.setVisibility(View.VISIBLE);
		datePickerView.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		datePickerView.setTouchable(true);
		datePickerView.setOutsideTouchable(true);
		datePickerView.setFocusable(false);
		// Without this listener the arrow set visible above would stay shown after the picker
		// closes.
		datePickerView.setOnDismissListener(new ListDismissListener(this, iv));
	}
}
