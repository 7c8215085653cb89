/*
 * Lets a new user register with a username and password. Tapping 下一步 runs attemptRegister, which
 * checks the input on the device and then calls RegisterManager.register and shows a "注册中..."
 * dialog. Results come back through RegisterHandler, which is the shared registerCallback. The eye
 * image switches the inherited swipeBack flag, and that flag must be true for 下一步 to register at
 * all; otherwise only an error toast appears. Other taps open the licence, plan and policy web
 * pages or the agreement screen.
 */
package com.obdera.med.safe.user.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.account.remote.AccountService;
import com.obdera.med.safe.account.remote.RegisterManager;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.jpush.WebActivity;
import com.obdera.med.safe.setting.ui.AgreementContentActivity;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.LoadingDialog;
import app.util.NetworkUtils;

/**
 * 用户注册界面
 * 
 */
public class RegisterActivity extends AppBaseActivity {

	// 用户名
	private EditText usernameEt;
	// 密码
	private EditText passwordEt;
	// 是否显示UI密码
	private CheckBox displayUIPassword;
	/**
	 * Each tap flips swipeBack and swaps this image between the locking and unlocking icons.
	 * registration only goes ahead while the flag is true.
	 */
	private ImageView passwordDisplayImg;
	// 真实用户名
	String username;
	// 真实密码
	String password;
	// 注册
	private TextView registerBtn;
	// 隐私协议
	private TextView privatePolicy;
	// 隐私协议选中
	private CheckBox checkBox;

	// 加载提醒
	private Dialog progressDialog;

	// 消息回调
	MessageCallback registerCallback = new RegisterHandler(this);
	// 注册管理者
	private RegisterManager registerTask;
	/**
	 * Built in init with the same callback as registerTask.
	 */
	AccountService registerHelper;
	// Toast
	private ToastHelper toastHelper;

	/**
	 * Does nothing unless a progress dialog exists and is showing.
	 */
	final void dismissDialog() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
	}

	protected void findViews() {
		this.usernameEt = ((EditText) findViewById(R.id.et_username));
		this.passwordEt = ((EditText) findViewById(R.id.et_password));
		this.displayUIPassword = ((CheckBox) findViewById(R.id.cb_eye));
		this.passwordDisplayImg = ((ImageView) findViewById(R.id.img_eye));
		// This only captures the text the layout starts with; attemptRegister reads both fields
		// again before checking them.
		this.password = this.passwordEt.getText().toString();
		this.username = this.usernameEt.getText().toString();
		this.registerBtn = ((TextView) findViewById(R.id.tv_btn_add));
		this.registerBtn.setVisibility(View.VISIBLE);
		this.registerBtn.setText("下一步");
		this.privatePolicy = ((TextView) findViewById(R.id.tv_private_policy));
		this.checkBox = ((CheckBox) findViewById(R.id.cb_read_consent));
		// The consent box starts ticked, so the agreement check passes unless the user unticks it.
		this.checkBox.setChecked(true);
		// Grows the touch area of each field by 10 on every side, in the units ImageLoaderUtils
		// uses.
		ImageLoaderUtils.expandTouchArea(this.usernameEt, 10, 10, 10, 10);
		ImageLoaderUtils.expandTouchArea(this.passwordEt, 10, 10, 10, 10);
	}

	protected void init() {
		this.registerTask = new RegisterManager(this, this.registerCallback);
		this.registerHelper = new AccountService(this, this.registerCallback);
		this.toastHelper = new ToastHelper();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_btn_add:
			// While swipeBack is false, the keyboard is hidden and error_intent is shown instead
			// of registering.
			if (false == swipeBack) {
				hideKeySoft(this.registerBtn);
				ToastUtil.show(this, R.string.error_intent);
			} else
				attemptRegister();
			break;
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.et_annotation:
			startActivity(new Intent(this, WebActivity.class).putExtra("Url", "http://m.site.example/License.html"));
			break;
		case R.id.tv_safe_plan:
			startActivity(new Intent(this, WebActivity.class).putExtra("Url",
					"http://m.site.example/app_qxsm.shtml"));
			break;
		case R.id.tv_guarantee:
			startActivity(new Intent(this, WebActivity.class).putExtra("Url",
					"http://m.site.example/app_yszc.shtml"));
			break;
		case R.id.tv_private_policy:
			if (NetworkUtils.isNetworkAvailable(this))
				startActivity(new Intent(this, AgreementContentActivity.class));
			else
				this.toastHelper.showToast(this, R.drawable.user_toast_network, "无网络，请检查您的网络!");
			break;
		case R.id.cb_eye:
			// The click arrives after the box has toggled. Ticked masks the password and unticked
			// shows it as plain text.
			if (this.displayUIPassword.isChecked()) {
				this.passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				this.passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		case R.id.img_eye:
			// Only this tap changes swipeBack in the code shown, and the icon tracks its new
			// value.
			swipeBack = !swipeBack;
			if (swipeBack)
				this.passwordDisplayImg.setImageResource(R.drawable.passwordlocking);
			else
				this.passwordDisplayImg.setImageResource(R.drawable.passwordunlocking);
			break;
		}
	}

	protected void setListeners() {
		// The consent box gets no listener; attemptRegister only reads whether it is ticked.
		this.displayUIPassword.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		findViewById(R.id.title_back_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		this.registerBtn.setOnClickListener(this);
		this.privatePolicy.setOnClickListener(this);
		findViewById(R.id.et_annotation).setOnClickListener(this);
		findViewById(R.id.tv_guarantee).setOnClickListener(this);
		findViewById(R.id.tv_safe_plan).setOnClickListener(this);
		this.passwordDisplayImg.setOnClickListener(this);
	}

	protected void setContentView() {
		setContentView(R.layout.register);
	}

	/**
	 * Checks run in order and stop at the first failure, which moves focus or shows a toast. No
	 * network comes first, then "@", empty username, invalid username, blank password, password
	 * length and unticked consent. For example, "ab@c" fails the "@" check before validity is ever
	 * tested.
	 */
	private void attemptRegister() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			this.username = this.usernameEt.getText().toString();
			this.password = this.passwordEt.getText().toString();
			// getText().toString() never gives null, so an empty name passes this check and is
			// caught by the empty test below.
			if (this.username.contains("@")) {
				ToastUtil.show(this, "用户名格式有误，用户名不能含有@");
			} else {
				// 检查用户名
				if ((this.username == null) || (this.username.equals(""))) {
					this.usernameEt.requestFocus();
					ToastUtil.show(this, R.string.error_username_empty);
				}
				// 检查用户名有效性
				else if (!TextDateUtils.isValidUsername(this.username)) {
					this.usernameEt.requestFocus();
					ToastUtil.show(this, R.string.error_username_invalid);
				} else if (TextDateUtils.isBlank(this.password)) {
					this.passwordEt.requestFocus();
					ToastUtil.show(this, R.string.error_password_empty);
				} else if ((this.password.length() < 6) || (this.password.length() > 15)) {
					this.passwordEt.requestFocus();
					ToastUtil.show(this, R.string.error_pw_invalid);
				}
				// 检查隐私协议
				else if (!checkBox.isChecked()) {
					ToastUtil.show(this, R.string.error_private_undecide);
				} else {
					// The request starts before the dialog is made, so progressDialog is set only
					// after register returns.
					registerTask.register(this.username, this.password);
					this.progressDialog = LoadingDialog.createLoadingDialog(this, "注册中...");
					this.progressDialog.show();
				}
			}
		} else {
			ToastUtil.show(this, "请检查网络");
		}
	}

	protected void handleMessage() {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Cancels any toast still showing so it does not outlive the screen.
	 */
	protected void onDestroy() {
		if (toastHelper != null)
			toastHelper.cancelToast();
		super.onDestroy();
	}

	protected void release() {
	}
}
