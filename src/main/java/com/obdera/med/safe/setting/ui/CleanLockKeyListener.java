/*
 * Any key event while CleanLockActivity's fourth field is empty moves focus back to the third
 * field. Returning false lets the key go on to normal handling.
 */
package com.obdera.med.safe.setting.ui;

import android.view.KeyEvent;
import android.view.View;

class CleanLockKeyListener implements View.OnKeyListener {
	CleanLockKeyListener(CleanLockActivity activity) {
		this.host = activity;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(host.inputFour.getText().length()<1){
			host.focusInputThree();
		}
		return false;
	}
	final CleanLockActivity host;
}
