/*
 * Runnable that makes LockActivity's fourth password field focusable, including in touch mode, and
 * then requests focus on it.
 */
package com.obdera.med.safe.setting.ui;

class LockFocusFourthFieldRunnable implements Runnable {
	LockFocusFourthFieldRunnable(LockActivity activity) {
		this.host = activity;
	}
	
	public void run() {
		host.pwdEdit4.setFocusable(true);
		host.pwdEdit4.setFocusableInTouchMode(true);
		host.pwdEdit4.requestFocus();
	}
	final LockActivity host;
}
