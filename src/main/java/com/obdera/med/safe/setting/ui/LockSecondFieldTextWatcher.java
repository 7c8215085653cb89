/*
 * Calls LockActivity's focusThirdField once an edit leaves pwdEdit2 with any text; an edit that
 * empties it leaves focus where it is.
 */
package com.obdera.med.safe.setting.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 第二位输入后焦点移到第三个输入框
 */
class LockSecondFieldTextWatcher implements TextWatcher {
	LockSecondFieldTextWatcher(LockActivity activity) {
		this.host = activity;
	}

	public void afterTextChanged(Editable s) {
		// Reads pwdEdit2 from the activity rather than s, so the check depends on that field
		// alone.
		if (host.pwdEdit2.getText().length() > 0) {
			host.focusThirdField();
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	final LockActivity host;
}
