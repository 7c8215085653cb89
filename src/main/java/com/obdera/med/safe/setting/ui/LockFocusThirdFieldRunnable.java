/*
 * Runnable that makes LockActivity's third password field focusable, including in touch mode, and
 * then requests focus on it.
 */
package com.obdera.med.safe.setting.ui;

class LockFocusThirdFieldRunnable implements Runnable {
	LockFocusThirdFieldRunnable(LockActivity activity) {
		this.host = activity;
	}
	
	public void run() {
		// 获取焦点
		host.pwdEdit3.setFocusable(true);
		host.pwdEdit3.setFocusableInTouchMode(true);
		host.pwdEdit3.requestFocus();
	}
	final LockActivity host;
}
