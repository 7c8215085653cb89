/*
 * TimerTask that asks the input method to show the soft keyboard for Settingwpdlock's first field,
 * passing no extra flags. Nothing is caught if the call fails.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	ShowKeyboardTask(Settingwpdlock activity) {
		this.host = activity;
	}
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) host.inputOne.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(host.inputOne, 0);
	}
	final Settingwpdlock host;
}
