/*
 * TimerTask that asks the input method to show the soft keyboard for CleanLockActivity's first
 * field. Unlike CleanLockKeyboardRunnable, it catches nothing and does not call recoverButton.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class CleanLockKeyboardTask extends TimerTask{
	CleanLockKeyboardTask(CleanLockActivity activity) {
		this.host = activity;
	}
	
	public void run()
	{	
		InputMethodManager imm = (InputMethodManager) host.inputOne.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(host.inputOne, 0);
	}
	final CleanLockActivity host;
}
