/*
 * Runnable that makes Settingwpdlock's first input field focusable, including in touch mode, and
 * then requests focus on it.
 */
package com.obdera.med.safe.setting.ui;

class FocusFirstFieldRunnable implements Runnable {
	FocusFirstFieldRunnable(Settingwpdlock activity) {
		this.host = activity;
	}

	public void run() {
		host.inputOne.setFocusable(true);
		host.inputOne.setFocusableInTouchMode(true);
		host.inputOne.requestFocus();
	}
	final Settingwpdlock host;
}
