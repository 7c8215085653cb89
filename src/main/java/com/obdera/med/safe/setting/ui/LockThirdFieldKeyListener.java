package com.obdera.med.safe.setting.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Any key while the third field is empty calls showPwdError; returning false leaves the key
 * unconsumed.
 */
class LockThirdFieldKeyListener implements View.OnKeyListener {
	LockThirdFieldKeyListener(LockActivity activity) {
		this.host = activity;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(host.pwdEdit3.getText().length()<1){
			host.showPwdError();
		}
		return false;
	}
	final LockActivity host;
}
