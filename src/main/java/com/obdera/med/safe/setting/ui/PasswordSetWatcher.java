/*
 * Drives Settingwpdlock's set-or-change flow for the lock password across four one-character
 * fields. Each time the fourth field is filled, afterTextChanged joins the fields in order and
 * acts by stage. If a password exists, the entry must first equal it, which sets verified and
 * shows the input layouts. Then a new code is stored in firstPwd with newPwdEntered set, and a
 * second entry must match it before it is saved to AppPreferences. Each stage clears the fields
 * for the next entry.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;

class PasswordSetWatcher implements TextWatcher {
	PasswordSetWatcher(Settingwpdlock activity) {
		this.host = activity;
	}
	/**
	 * A non-empty host.password takes the change path, which needs the old code first. An empty
	 * one takes the first-setup path below.
	 */
	public void afterTextChanged(Editable s) {
		if(host.password.length()>0){
			if(host.inputFour.getText().length()>0 && !host.verified){//进入验证阶段的设置
				host.firstPwd = host.inputOne.getText().toString()+host.inputTwo.getText().toString()+host.inputThree.getText().toString()+host.inputFour.getText().toString();
				// For example, with a password of "1234", entering 1, 2, 3, 4 passes. Entering 1,
				// 2, 3, 5 clears the fields and hides the keyboard, leaving verified false so the
				// next entry is checked against the old code again.
				if(host.firstPwd.equals(host.password)){//原密码通过验证
					Toast.makeText(host, "验证成功，请输入您的安全密码！", Toast.LENGTH_SHORT).show();
					host.inputLayout.setVisibility(View.VISIBLE);
					host.confirmLayout.setVisibility(View.VISIBLE);
					host.hintText.setText("请输入密码");
					host.inputFour.setText("");
					host.inputThree.setText("");
					host.inputTwo.setText("");
					host.inputOne.setText("");
					host.verified = true;
				}else{
					host.inputFour.setText("");
					host.inputThree.setText("");
					host.inputTwo.setText("");
					host.inputOne.setText("");
					
					Toast.makeText(host, "验证不通过，不能修改安全密码！", Toast.LENGTH_SHORT).show();
					
					InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(host.inputFour.getWindowToken(), 0);
				}
			}else if(host.inputFour.getText().length()>0 && host.verified){//验证通过,进入密码设置阶段
				if(host.inputFour.getText().length() > 0 && !host.newPwdEntered){
					//新密码已输入，准备验证二次密码
					host.firstPwd = host.inputOne.getText().toString()+host.inputTwo.getText().toString()+host.inputThree.getText().toString()+host.inputFour.getText().toString();
					host.hintText.setText("请确认密码");
					host.inputFour.setText("");
					host.inputThree.setText("");
					host.inputTwo.setText("");
					host.inputOne.setText("");
					host.newPwdEntered = true;
				}else if(host.inputFour.getText().length() > 0){
					host.confirmPwd = host.inputOne.getText().toString()+host.inputTwo.getText().toString()+host.inputThree.getText().toString()+host.inputFour.getText().toString();
					if(host.confirmPwd.equals(host.firstPwd)){
						// The change path saves only the password. It leaves the lock flag
						// untouched, unlike first setup below.
						AppPreferences.getInstance().setLockWpd(host.confirmPwd);
						host.notifier.showToast(host, R.drawable.lock, "设置已生效");	
						InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(host.inputFour.getWindowToken(), 0);
						host.finish();
					}else{
						host.inputFour.setText("");
						host.inputThree.setText("");
						host.inputTwo.setText("");
						host.inputOne.setText("");
						
						Toast.makeText(host, "密码确认有误，请重新输入！", Toast.LENGTH_SHORT).show();
						host.hintText.setText("请输入密码");
						
						// Resetting both values sends the next entry back to the new-code step
						// instead of to another confirmation.
						host.newPwdEntered = false;
						host.firstPwd = "";
					}
				}
			}
		}else{//初次进行密码设置
			// In first setup, any text change that leaves the fourth field empty calls
			// focusPreviousField.
			if(host.inputFour.getText().length()<1){//用户没有输入完毕前焦点自动转移
				host.focusPreviousField();
			}else if(host.inputFour.getText().length() > 0 && !host.newPwdEntered){//新密码已输入，准备验证二次密码
				host.firstPwd = host.inputOne.getText().toString()+host.inputTwo.getText().toString()+host.inputThree.getText().toString()+host.inputFour.getText().toString();
				host.hintText.setText("请确认密码");
				host.inputFour.setText("");
				host.inputThree.setText("");
				host.inputTwo.setText("");
				host.inputOne.setText("");
				host.newPwdEntered = true;
			}else if(host.inputFour.getText().length() > 0){
				host.confirmPwd = host.inputOne.getText().toString()+host.inputTwo.getText().toString()+host.inputThree.getText().toString()+host.inputFour.getText().toString();
				if(host.confirmPwd.equals(host.firstPwd)){
					AppPreferences.getInstance().setLockWpd(host.confirmPwd);
					// Flag "1" is written only on this first-setup path. CleanLockTextWatcher
					// resets it to "0".
					AppPreferences.getInstance().setLockFlag("1");
					host.notifier.showToast(host, R.drawable.lock, "设置已生效");
					host.finish();
					
					InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(host.inputFour.getWindowToken(), 0);
				}else{
					host.inputFour.setText("");
					host.inputThree.setText("");
					host.inputTwo.setText("");
					host.inputOne.setText("");
					
					Toast.makeText(host, "密码确认有误，请重新输入！", Toast.LENGTH_SHORT).show();
					host.hintText.setText("请输入密码");
					
					host.newPwdEntered = false;
					host.firstPwd = "";
				}
			}
		}
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
				
	}
	final Settingwpdlock host;
}
