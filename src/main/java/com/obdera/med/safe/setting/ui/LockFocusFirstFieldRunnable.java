/*
 * Runnable that makes LockActivity's first password field focusable, including in touch mode, and
 * then requests focus on it.
 */
package com.obdera.med.safe.setting.ui;

class LockFocusFirstFieldRunnable implements Runnable {
	LockFocusFirstFieldRunnable(LockActivity activity) {
		this.host = activity;
	}
	
	public void run() {
		//获取焦点
		host.pwdEdit1.setFocusable(true);
		host.pwdEdit1.setFocusableInTouchMode(true);
		host.pwdEdit1.requestFocus();
	}
	final LockActivity host;
}
