/*
 * Calls LockActivity's focusSecondField once an edit leaves pwdEdit1 with any text; an edit that
 * empties it leaves focus where it is.
 */
package com.obdera.med.safe.setting.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 第一位输入后焦点移到第二个输入框
 */
class LockFirstFieldTextWatcher implements TextWatcher {
	LockFirstFieldTextWatcher(LockActivity activity) {
		this.host = activity;
	}

	public void afterTextChanged(Editable s) {
		// Reads pwdEdit1 from the activity rather than s, so the check depends on that field
		// alone.
		if (host.pwdEdit1.getText().length() > 0) {
			host.focusSecondField();
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	final LockActivity host;
}
