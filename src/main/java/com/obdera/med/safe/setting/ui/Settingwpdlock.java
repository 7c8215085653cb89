/*
 * Drives the four-field password screen. init loads the saved password, findViews shows either the
 * old-password prompt or the new-password prompt, and setListeners chains the fields so that each
 * digit moves focus on. The first three fields use NextFieldWatcher with a focus runnable for the
 * next field. The fourth goes to PasswordSetWatcher, which is handed this activity and so can
 * reach its package fields.
 */
package com.obdera.med.safe.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.view.ToastHelper;

import java.util.Timer;

/**
 * 设置开屏密码界面：四个输入框各输入一位，新密码输入两次一致后保存；已有密码时先验证原密码
 */
public class Settingwpdlock extends BaseActivity implements View.OnClickListener {
	// 已保存的密码，没有为""
	String password;
	String firstPwd;
	String confirmPwd;
	// 原密码是否已验证
	boolean verified = false;
	// 新密码是否已输入一次
	boolean newPwdEntered = false;
	EditText inputOne;
	EditText inputTwo;
	EditText inputThree;
	EditText inputFour;
	View inputLayout;
	View confirmLayout;
	TextView hintText;
	ToastHelper notifier;
	private TextView titleView;
	private Button closeButton;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_setting_wpdlock);
	}

	@Override
	protected void init() {
		password = AppPreferences.getInstance().getLockWpd();
		if (password == null) {
			// A missing password becomes "" so the length checks below never meet null.
			password = "";
		}
		notifier = new ToastHelper();
	}

	@Override
	protected void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("设置密码");
		hintText = (TextView) findViewById(R.id.hint);
		inputOne = (EditText) findViewById(R.id.input_one);
		inputTwo = (EditText) findViewById(R.id.input_two);
		inputThree = (EditText) findViewById(R.id.input_three);
		inputFour = (EditText) findViewById(R.id.input_four);
		inputLayout = findViewById(R.id.layout_new_pwd);
		confirmLayout = findViewById(R.id.layout_confirm_pwd);
		closeButton = (Button) findViewById(R.id.label_close);
		// 已有密码时先验证原密码，验证通过后才显示新密码的提示
		if (password.length() > 0) {
			hintText.setText("请输入原密码");
			inputLayout.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.GONE);
		} else {
			hintText.setText("请输入密码");
		}
	}

	@Override
	protected void setListeners() {
		inputOne.addTextChangedListener(new NextFieldWatcher(this, inputOne, new SecondFieldFocusRunnable(this)));
		inputTwo.addTextChangedListener(new NextFieldWatcher(this, inputTwo, new ThirdFieldFocusRunnable(this)));
		inputThree.addTextChangedListener(new NextFieldWatcher(this, inputThree, new ConfirmFieldFocusRunnable(this)));
		inputFour.addTextChangedListener(new PasswordSetWatcher(this));
		closeButton.setOnClickListener(this);
		// ShowKeyboardTask runs once, on the Timer's own background thread, 998 ms after this
		// call; the Timer is not held in a field.
		new Timer().schedule(new ShowKeyboardTask(this), 998);
		// Runs FocusFirstFieldRunnable at once if called on the UI thread; otherwise it is queued
		// there.
		runOnUiThread(new FocusFirstFieldRunnable(this));
	}

	/**
	 * 第四位被清空时焦点回到第三个输入框
	 */
	void focusPreviousField() {
		// Reuses the runnable that inputTwo's watcher runs, so clearing the fourth digit and
		// filling the second both send focus to the same field.
		runOnUiThread(new ThirdFieldFocusRunnable(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.label_close) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void release() {

	}
}
