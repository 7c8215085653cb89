/*
 * Checks the code typed into CleanLockActivity's four fields and, on a match, clears the stored
 * lock password. Only afterTextChanged does any work, and only once the fourth field holds text.
 * At that point the four fields are joined in order and compared with the password read fresh from
 * AppPreferences. On a match, or on a mismatch against a non-empty stored password, the fields are
 * emptied and the activity finishes.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;

class CleanLockTextWatcher implements TextWatcher{
	CleanLockTextWatcher(CleanLockActivity activity) {
		this.host = activity;
	}
	
	public void afterTextChanged(Editable s) {
		if(host.inputFour.getText().length() > 0){
			host.password = AppPreferences.getInstance().getLockWpd();
			// For example, fields "1", "2", "3" and "4" give "1234", which must equal the stored
			// value exactly.
			host.confirmPassword = host.inputOne.getText().toString()+host.inputTwo.getText().toString()+host.inputThree.getText().toString()+host.inputFour.getText().toString();
			if (host.confirmPassword.equals(host.password)) {
				// The fourth field is cleared first, so if this watcher also observes the fields,
				// any re-entered call sees it empty and the outer length check skips it.
				host.inputFour.setText("");
				host.inputThree.setText("");
				host.inputTwo.setText("");
				host.inputOne.setText("");
				
				// The password is set to empty and the flag to "0" before the toast and finish.
				// PasswordSetWatcher sets the flag to "1" on first setup.
				AppPreferences.getInstance().setLockWpd("");
				AppPreferences.getInstance().setLockFlag("0");
				host.loadingDialog.showToast(host,R.drawable.lock,"设置已生效");
				InputMethodManager imm = (InputMethodManager) host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				host.finish();
			}else if(host.inputFour.getText().length()<1){
				host.focusInputThree();
			}else if(!host.confirmPassword.equals(host.password) && !host.password.equals("")){
				host.inputFour.setText("");
				host.inputThree.setText("");
				host.inputTwo.setText("");
				host.inputOne.setText("");
				
				Animation animation = AnimationUtils.loadAnimation(host.context, R.anim.flash);
				InputMethodManager imm = (InputMethodManager) host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				Toast.makeText(host.context, "清空失败！", Toast.LENGTH_SHORT).show();
				host.finish();
			}
		}
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	final CleanLockActivity host;
}
