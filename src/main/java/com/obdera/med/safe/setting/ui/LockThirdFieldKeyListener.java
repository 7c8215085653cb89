package com.obdera.med.safe.setting.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Any key while the third field is empty moves the focus back to the second field; returning
 * false leaves the key unconsumed.
 */
class LockThirdFieldKeyListener implements View.OnKeyListener {
	LockThirdFieldKeyListener(LockActivity activity) {
		this.host = activity;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(host.pwdEdit3.getText().length()<1){
			host.focusSecondField();
		}
		return false;
	}
	final LockActivity host;
}
