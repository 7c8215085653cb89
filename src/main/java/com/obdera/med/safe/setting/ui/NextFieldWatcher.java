/*
 * Runs a given focus action whenever an edit leaves the watched field non-empty, so one class
 * serves each field of a one-digit-per-field entry.
 */
package com.obdera.med.safe.setting.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 密码框输入一位后把焦点交给下一个输入框
 */
class NextFieldWatcher implements TextWatcher {
	NextFieldWatcher(Activity activity, EditText field, Runnable focusNext) {
		this.host = activity;
		this.field = field;
		this.focusNext = focusNext;
	}

	public void afterTextChanged(Editable s) {
		if (field.getText().length() > 0) {
			// afterTextChanged is called on the UI thread, where runOnUiThread runs the action at
			// once rather than queueing it.
			host.runOnUiThread(focusNext);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	final Activity host;
	final EditText field;
	final Runnable focusNext;
}
