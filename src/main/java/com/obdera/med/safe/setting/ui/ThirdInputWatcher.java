/*
 * Calls CleanLockActivity's focusInputFour once an edit leaves inputThree with any text; an edit
 * that empties it leaves focus where it is.
 */
package com.obdera.med.safe.setting.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 第三位输入后焦点移到第四个输入框
 */
class ThirdInputWatcher implements TextWatcher {
	ThirdInputWatcher(CleanLockActivity activity) {
		this.host = activity;
	}

	public void afterTextChanged(Editable s) {
		// Reads inputThree from the activity rather than s, so the check depends on that field
		// alone.
		if (host.inputThree.getText().length() > 0) {
			host.focusInputFour();
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	final CleanLockActivity host;
}
