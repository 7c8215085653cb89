/*
 * Runnable that makes LockActivity's second password field focusable, including in touch mode, and
 * then requests focus on it.
 */
package com.obdera.med.safe.setting.ui;

class LockFocusSecondFieldRunnable implements Runnable {
	LockFocusSecondFieldRunnable(LockActivity activity) {
		this.host = activity;
	}
	
	public void run() {
		host.pwdEdit2.setFocusable(true);
		host.pwdEdit2.setFocusableInTouchMode(true);
		host.pwdEdit2.requestFocus();
	}
	final LockActivity host;
}
