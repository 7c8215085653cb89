/*
 * Receives keyboard state changes from a KeyboardLayout and asks WjArticleActivity to hide the
 * keyboard only for state -2, ignoring every other state.
 */
package com.obdera.med.safe.faq.ui;

import com.obdera.med.safe.faq.view.KeyboardLayout;

class KeyboardVisibilityListener implements KeyboardLayout.KeyboardLayoutListener {
	final WjArticleActivity activity;

	KeyboardVisibilityListener(WjArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		// -2: keyboard hidden
		if (state == -2) {
			activity.hideKeyboard();
		}
	}
}
