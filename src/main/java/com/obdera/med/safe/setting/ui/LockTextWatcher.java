/*
 * Unlocks the app once LockActivity's fourth password field has text. At that point the four
 * fields are joined in order and compared with the lock password read from AppPreferences. A match
 * opens the next screen and finishes the lock screen. A mismatch clears all four fields, fourth
 * first, and shows an error toast.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.ChooseModeActivity;
import com.obdera.med.safe.app.ui.MainActivity;

class LockTextWatcher implements TextWatcher {
	LockTextWatcher(LockActivity activity) {
		this.host = activity;
	}
	
	public void afterTextChanged(Editable s) {
		if (host.pwdEdit4.getText().length() > 0) {
			//如果密码输入正确继续往下执行
			host.firstPwd = AppPreferences.getInstance().getLockWpd();
			host.confirmPwd = host.pwdEdit1.getText().toString() + host.pwdEdit2.getText().toString() + host.pwdEdit3.getText().toString()+ host.pwdEdit4.getText().toString();
			if (host.confirmPwd.equals(host.firstPwd)) {
				Intent intent = new Intent();
				int mode = AppPreferences.getInstance().getMyMode();
				// Saved mode 1 or 2 goes to MainActivity. Any other value, for example 0, goes to
				// ChooseModeActivity.
				if (mode == 1 || mode == 2) {
					intent.setClass(host, MainActivity.class);
				} else {
					intent.setClass(host, ChooseModeActivity.class);
				}
				host.startActivity(intent);
				host.finish();
			} else {
				if (host.pwdEdit4.getText().length() < 1) {
					host.focusThirdField();
				} else {
					host.pwdEdit4.setText("");
					host.pwdEdit3.setText("");
					host.pwdEdit2.setText("");
					host.pwdEdit1.setText("");
					Toast.makeText(host, "密码不正确！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	final LockActivity host;
}
