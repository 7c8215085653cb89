/*
 * Asks the input method to show the soft keyboard for CleanLockActivity's first field, then calls
 * the host's recoverButton. An exception from either step is caught and printed, so it does not
 * propagate out of run.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class CleanLockKeyboardRunnable implements Runnable {
	CleanLockKeyboardRunnable(CleanLockActivity activity) {
		this.host = activity;
	}
	
	public void run()
	{	
		try {
			InputMethodManager imm = (InputMethodManager) host.inputOne.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(host.inputOne, 0);
			host.recoverButton();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	final CleanLockActivity host;
}
