package com.obdera.med.safe.setting.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Any key while the fourth field is empty moves the focus back to the third field; returning
 * false leaves the key unconsumed.
 */
class LockFourthFieldKeyListener implements View.OnKeyListener{
	LockFourthFieldKeyListener(LockActivity activity) {
		this.host = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (host.pwdEdit4.getText().length() < 1) {
			host.focusThirdField();
		}
		return false;
	}
	final LockActivity host;
}
