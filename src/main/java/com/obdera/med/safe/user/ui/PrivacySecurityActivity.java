/*
 * Shows the privacy and security settings and uploads the changed profile. init loads a
 * UserProfile from CalendarDao. refreshViews copies its height (gesture lock) and weight
 * (auto-lock) onto the checkboxes, and onCheckedChanged writes the user's changes back into that
 * same object. Tapping 完成 sends the whole object through UserInfoUpdater, whose results go to
 * PrivacySecurityHandler. The password lock is not kept in the profile: onResume reads it from
 * AppPreferences each time, and turning it on or off opens Settingwpdlock or CleanLockActivity.
 * refreshViews reads both the views and privacySettings, so findViews and init must already have
 * run when onCreate calls it.
 */
package com.obdera.med.safe.user.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.account.remote.UserInfoUpdater;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.setting.ui.CleanLockActivity;
import com.obdera.med.safe.setting.ui.Settingwpdlock;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.user.view.ToastHelper;
import com.obdera.med.safe.view.LoadingDialog;
import app.util.UrlUtils;

/**
 * 隐私和安全界面
 * 
 */
public class PrivacySecurityActivity extends BaseActivity implements OnCheckedChangeListener {

	// 返回
	private Button backBtn;
	// 标题
	private TextView titleTv;
	// 完成
	private TextView doneTv;
	// 更改密码
	private TextView changePwdTv;
	// 5分钟后自动锁定
	private CheckBox autoLockCb;
	// 手势锁定
	private CheckBox gestureLockCb;
	// 密码锁定
	private CheckBox pwdLockCb;

	// 隐私设置以及密码
	private String userpass;
	/**
	 * Lock flag from AppPreferences: "1" ticks the password lock box, while "0" or any other value
	 * leaves it unticked.
	 */
	private String pwdType;
	/**
	 * Loaded once in init and edited in place. Height 1 means gesture lock on and 0 means off.
	 * Weight is the other way round: 0 means auto-lock on and 1 means off.
	 */
	UserProfile privacySettings;
	private CalendarDao settingsManager;
	CycleDao dataManager;
	private UserInfoUpdater uploadTask;

	/**
	 * Made anew by each showLoadingDialog call and closed by dismissDialog.
	 */
	private Dialog loadingDialog;
	// 上传资料
	MessageCallback uploadCallback = new PrivacySecurityHandler(this);

	/**
	 * Cancelable, so the back key can close the dialog while the upload is still running.
	 */
	private void showLoadingDialog() {
		this.loadingDialog = LoadingDialog.createLoadingDialog(this.context, "资料上传中...");
		this.loadingDialog.setCancelable(true);
		this.loadingDialog.show();
	}

	protected void findViews() {
		this.backBtn = ((Button) findViewById(R.id.title_back_btn));
		this.titleTv = ((TextView) findViewById(R.id.tv_title));
		this.doneTv = ((TextView) findViewById(R.id.tv_btn_add));
		this.changePwdTv = ((TextView) findViewById(R.id.tv_changepwd));
		this.autoLockCb = ((CheckBox) findViewById(R.id.cbt_5min));
		this.gestureLockCb = ((CheckBox) findViewById(R.id.cb_gesturelock));
		this.pwdLockCb = ((CheckBox) findViewById(R.id.cbt_pwdlock));
	}

	protected void init() {
		this.settingsManager = new CalendarDao(this.context);
		this.dataManager = new CycleDao(this.context);
		this.privacySettings = this.settingsManager.getUserInfo();
		this.uploadTask = new UserInfoUpdater(this.uploadCallback);
	}

	/**
	 * The first two boxes only change the in-memory profile; nothing is uploaded until 完成 is
	 * tapped. Calling setChecked with the state the box already has does not fire this listener
	 * again, because CompoundButton ignores an unchanged state.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		default:
			return;
		case R.id.cbt_5min:
			if (isChecked) {
				// Auto-lock is stored inverted: ticking the box stores weight 0, and unticking
				// stores weight 1.
				this.privacySettings.setWeight(0);
				this.autoLockCb.setChecked(true);
			} else {
				this.privacySettings.setWeight(1);
				this.autoLockCb.setChecked(false);
			}
			break;
		case R.id.cb_gesturelock:
			if (isChecked) {
				this.privacySettings.setHeight(1);
				this.gestureLockCb.setChecked(true);
			} else {
				this.privacySettings.setHeight(0);
				this.gestureLockCb.setChecked(false);
			}
			break;
		case R.id.cbt_pwdlock:
			if (isChecked) {
				// Ticking with a password already stored does nothing here. With no stored
				// password, the user is sent to set one.
				if (!UrlUtils.isNotEmpty(this.userpass)) {
					// 用户密码为空，设置密码
					startActivity(new Intent(this.context, Settingwpdlock.class));
				}
			} else if (UrlUtils.isNotEmpty(this.userpass)) {
				// A stored password must be cleared through CleanLockActivity rather than dropped
				// here.
				startActivity(new Intent(this.context, CleanLockActivity.class));
			} else {
				// No password is stored, so the flag is reset to "0" and the stored lock password
				// is cleared at once.
				AppPreferences.getInstance().setLockFlag("0");
				AppPreferences.getInstance().setLockWpd("");
			}
			break;
		}
	}

	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		default:
			return;
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.tv_btn_add:
			// The dialog is shown before the upload starts, so a fast reply still finds a dialog
			// for dismissDialog to close.
			showLoadingDialog();
			// Sends the full profile, including fields this screen never touches.
			this.uploadTask.updateUserInfo(this.privacySettings);
			break;
		case R.id.tv_changepwd:
			// Changing the password needs an existing one; without it, only a toast is shown.
			if (UrlUtils.isNotEmpty(this.userpass)) {
				startActivity(new Intent(this.context, Settingwpdlock.class));
			} else {
				ToastHelper.getInstance().showToast(this.context, R.drawable.toast_info, "当前没有设置密码");
			}
		}
	}

	protected void setListeners() {
		this.backBtn.setOnClickListener(this);
		this.changePwdTv.setOnClickListener(this);
		this.autoLockCb.setOnCheckedChangeListener(this);
		this.gestureLockCb.setOnCheckedChangeListener(this);
		this.pwdLockCb.setOnCheckedChangeListener(this);
		this.doneTv.setOnClickListener(this);
	}

	protected void setContentView() {
		setContentView(R.layout.privacysecurity);
	}

	/**
	 * Does nothing when no dialog was ever made or it is already closed.
	 */
	final void dismissDialog() {
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
			this.loadingDialog.cancel();
	}

	protected void handleMessage() {
	}

	private void refreshViews() {
		this.backBtn.setVisibility(View.VISIBLE);
		this.titleTv.setVisibility(View.VISIBLE);
		this.titleTv.setText("隐私和安全");
		this.doneTv.setVisibility(View.VISIBLE);
		this.doneTv.setText("完成");
		// Height 0 unticks and 1 ticks the gesture box; any other value leaves the box as the
		// layout set it.
		switch (this.privacySettings.getHeight()) {
		case 0:
			this.gestureLockCb.setChecked(false);
			break;
		case 1:
			this.gestureLockCb.setChecked(true);
			break;
		}
		// Weight is inverted, so 0 ticks auto-lock and 1 unticks it.
		switch (this.privacySettings.getWeight()) {
		case 0:
			this.autoLockCb.setChecked(true);
			break;
		case 1:
			this.autoLockCb.setChecked(false);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshViews();
	}

	/**
	 * Reading the lock password and flag here, and not only in onCreate, makes the box show
	 * changes made in Settingwpdlock or CleanLockActivity once the user comes back.
	 */
	protected void onResume() {
		super.onResume();
		this.userpass = AppPreferences.getInstance().getLockWpd();
		this.pwdType = AppPreferences.getInstance().getLockFlag();
		if (this.pwdType.equals("0"))
			this.pwdLockCb.setChecked(false);
		else if (this.pwdType.equals("1"))
			this.pwdLockCb.setChecked(true);
		else
			this.pwdLockCb.setChecked(false);
	}

	protected void release() {
	}
}
