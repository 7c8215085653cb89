/*
 * Password-protection settings screen that sends the user to set, change or clear a lock password
 * depending on whether one is stored. The stored password is read in init and again in onResume,
 * so coming back from another screen refreshes it. onResume also sets the switch from the lock
 * flag. When PageExtra's flag is off, the screen opens LoginActivity in onCreate and finishes
 * itself in onRestart.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.user.ui.LoginActivity;

import app.util.UrlUtils;

public class SettingPwdProtectActivity extends AppBaseActivity implements
		View.OnClickListener {

	private String password;
	private String protectType;
	private View clearPasswordLayout;
	private Button backButton;
	private TextView titleText;
	/**
	 * Lock switch whose checked state is set from the lock flag in onResume.
	 */
	CheckBox passwordSwitch;
	private View setPasswordLayout;

	// 验证用户是否已经设置过密码
	final boolean hasPassword() {
		return UrlUtils.isNotEmpty(AppPreferences.getInstance().getLockWpd());
	}

	@Override
	protected void findViews() {
		titleText = (TextView) findViewById(R.id.tx_title);
		titleText.setText(String.valueOf("密码保护"));
		backButton = (Button) findViewById(R.id.button_back);
		backButton.setVisibility(View.VISIBLE);
		setPasswordLayout = findViewById(R.id.layout_setPassword);
		clearPasswordLayout = findViewById(R.id.layout_clearPassword);
		passwordSwitch = (CheckBox) findViewById(R.id.passwd_switch);
		passwordSwitch
				.setOnCheckedChangeListener(new PwdProtectCheckListener(this));
	}

	@Override
	protected void init() {
		password = AppPreferences.getInstance().getLockWpd();
	}

	@Override
	protected void release() {

	}

	@Override
	protected void handleMessage() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.layout_setPassword:
			// A null or empty password means none is set: the set and clear rows then only show a
			// toast, while a switch tap opens Settingwpdlock to create one.
			if (password == null || password.equals("")) {
				Toast.makeText(SettingPwdProtectActivity.this, "当前没有设置密码！",
						Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(SettingPwdProtectActivity.this,
						Settingwpdlock.class));
			}
			break;
		case R.id.layout_clearPassword:
			if (password == null || password.equals("")) {
				Toast.makeText(SettingPwdProtectActivity.this, "当前没有设置密码！",
						Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(SettingPwdProtectActivity.this,
						CleanLockActivity.class));
			}
			break;
		// With a password already stored, a switch tap does nothing in this method.
		case R.id.passwd_switch:
			if (password == null || password.equals("")) {
				startActivity(new Intent(SettingPwdProtectActivity.this,
						Settingwpdlock.class));
			}
			break;
		}
	}

	private ModelApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ModelApplication) this.getApplicationContext();
		// LoginActivity is started on top without finishing this screen; onRestart closes it if
		// the flag is still off when the user returns.
		if (!PageExtra.getFlagEnabled()) {
			Intent intent = new Intent(SettingPwdProtectActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!PageExtra.getFlagEnabled()) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		password = AppPreferences.getInstance().getLockWpd();
		protectType = AppPreferences.getInstance().getLockFlag();
		// Lock flag "1" checks the switch, while "0" and any other value leave it off; setChecked
		// fires PwdProtectCheckListener whenever the state changes.
		if (protectType.equals("0")) {
			passwordSwitch.setChecked(false);
		} else if (protectType.equals("1")) {
			passwordSwitch.setChecked(true);
		} else {
			passwordSwitch.setChecked(false);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.password_protection);
	}

	@Override
	protected void setListeners() {
		// The switch is also a click target here, in addition to the change listener set in
		// findViews, so a tap reaches both.
		backButton.setOnClickListener(this);
		setPasswordLayout.setOnClickListener(this);
		clearPasswordLayout.setOnClickListener(this);
		passwordSwitch.setOnClickListener(this);
	}

}
