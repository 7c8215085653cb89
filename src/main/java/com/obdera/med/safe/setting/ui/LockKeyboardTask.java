/*
 * TimerTask that asks the input method to show the soft keyboard for LockActivity's first password
 * field. The flag 0 passes no extra show options.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class LockKeyboardTask extends TimerTask {
	LockKeyboardTask(LockActivity activity) {
		this.host = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) host.pwdEdit1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(host.pwdEdit1, 0);
	}
	final LockActivity host;
}
