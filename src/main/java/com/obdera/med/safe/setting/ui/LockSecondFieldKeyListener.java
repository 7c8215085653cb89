/*
 * Any key event while LockActivity's second field is empty calls the host's focusInput. Returning
 * false lets the key continue to normal handling.
 */
package com.obdera.med.safe.setting.ui;

import android.view.KeyEvent;
import android.view.View;

class LockSecondFieldKeyListener implements View.OnKeyListener{
	LockSecondFieldKeyListener(LockActivity activity) {
		this.host = activity;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(host.pwdEdit2.getText().length()<1){
			host.focusInput();
		}
		return false;
	}
	final LockActivity host;
}
