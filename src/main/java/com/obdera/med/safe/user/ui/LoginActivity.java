/*
 * Login screen. It checks the typed user name and password, shows a loading dialog and passes the
 * credentials to AccountService. QQ sign-in goes through QqLoginManager, and both paths report to
 * the same LoginResultHandler. Other buttons open registration or web pages. findViews must run
 * before setListeners, because setListeners uses the QQ button and the visibility icon that
 * findViews looks up. finishWithResult and loginWithSavedParams are package-private so that code
 * outside this class can end or retry the login.
 */
package com.obdera.med.safe.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.account.remote.AccountService;
import com.obdera.med.safe.account.remote.QqLoginManager;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.jpush.WebActivity;
import com.obdera.med.safe.view.LoadingDialog;
import com.obdera.med.safe.view.ToastHelper;

import app.analysis.util.Logger2;
import app.util.DeviceUtils;
import app.push2.PushManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 登陆界面，展示登陆界面
 *
 */
public class LoginActivity extends AppBaseActivity {
    private EditText userNameInput;
    private EditText passwordInput;
    private CheckBox showPasswordCheck;
    private Button qqLoginButton;
    private ImageView passwordToggleIcon;
    private String userName;
    private String password;
    Dialog loadingDialog;
    ToastHelper dialogHelper;
    AccountService loginController;
    /**
     * AccountService and QqLoginManager both receive this one handler, so results from either
     * login path arrive in the same place.
     */
    MessageCallback loginCallback = new LoginResultHandler(this);
    /**
     * Starts as null. It must be filled, with the keys "url", "userName" and "password", before
     * loginWithSavedParams runs.
     */
    Map<String, String> loginParams;

    /**
     * 添加版本号标签
     */
    final void sendVersionTag() {
        Set<String> tagSet = new HashSet<>();
        // Builds a tag from the app's version code; for example, version code 42 gives
        // "VersionCode_42".
        tagSet.add(String.format("VersionCode_%d", DeviceUtils.getVersionCode(getApplicationContext())));
        // The tag set is registered under the current user id as the push alias, so the push
        // service can target users by app version.
        PushManager.getInstance().setAliasAndTags(getApplicationContext(), PageExtra.getUserId(), tagSet);
    }

    @Override
    protected void findViews() {
        // 是否显示密码
        showPasswordCheck = (CheckBox) findViewById(R.id.show_password);
        passwordToggleIcon = (ImageView) findViewById(R.id.password_visibility_toggle);

        TextView title = (TextView) findViewById(R.id.head_view);

        title.setText("用户登录");
        findViewById(R.id.register).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.register)).setText("注册");
        userNameInput = (EditText) findViewById(R.id.login_et_username);
        passwordInput = (EditText) findViewById(R.id.login_et_password);
        // Widens each input's touch area by 10 on every side, so taps slightly outside the field
        // still focus it.
        ImageLoaderUtils.expandTouchArea(userNameInput, 10, 10, 10, 10);
        ImageLoaderUtils.expandTouchArea(passwordInput, 10, 10, 10, 10);

        // 加载缓存的用户名
        userNameInput.setText(PageExtra.getPageLabel());
        // The saved password is filled in only when keep-password is on; the user name is always
        // pre-filled.
        if (AppPreferences.getInstance().getKeepPassword()) {
            // 加载缓存的密码
            passwordInput.setText(PageExtra.getPageBody());
        }
        qqLoginButton = (Button) findViewById(R.id.qq_auth);
    }

    @Override
    protected void init() {
        loginController = new AccountService(this, loginCallback);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 监听在界面上的点击事件
     */

    @Override
    public void onClick(View v) {
        Intent intent;
        int i = v.getId();
        // Hides the keyboard for both fields before finishing, so it doesn't stay open over the
        // previous screen.
        if (i == R.id.btnHeadBack) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    userNameInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(
                    passwordInput.getWindowToken(), 0);
            finish();
        } else if (i == R.id.register) {
            intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        } else if (i == R.id.show_password) {
            // Checked shows the password as plain text, and unchecked masks it again; the text
            // itself is not changed.
            if (showPasswordCheck.isChecked()) {
                passwordInput
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
            } else {
                passwordInput
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
            }
        } else if (i == R.id.login) {
            // Login goes ahead only when swipeBack is true. Otherwise it hides the keyboard and
            // shows the network-error toast.
            if (!swipeBack) {
                hideKeySoft(userNameInput);
                ToastUtil.show(this, R.string.account_net_error);
                return;
            }
            // Both values are trimmed first, so input made only of spaces counts as empty and is
            // rejected below.
            userName = userNameInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            if (userName == null || userName.equals("")) {
                ToastUtil.show(this, R.string.account_empty_username);
                return;
            }
            if (password == null || password.equals("")) {
                ToastUtil.show(this, R.string.account_empty_password);
                return;
            }
            if (userName.contains("@")) {
                ToastUtil.show(this, "用户名格式有误，用户名不能含有@");
                return;
            }
            // Any loading dialog still showing is closed before a new one is created, so two
            // dialogs never stack.
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = LoadingDialog.createLoadingDialog(this, getResources().getString(R.string.login_ui));
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            // The login result comes back later through loginCallback; this method does not wait
            // for it.
            loginController.login(userName, password);
        } else if (i == R.id.free_torecale) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("Url", "http://m.site.example/License.html");
            startActivity(intent);
        } else if (i == R.id.privacy) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("Url", "http://m.site.example/app_yszc.shtml");
            startActivity(intent);
        } else if (i == R.id.qq_auth) {
            // QQ login uses the same swipeBack check as password login, but leaves the keyboard
            // alone.
            if (!swipeBack) {
                ToastUtil.show(this, R.string.account_net_error);
                return;
            }
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = LoadingDialog.createLoadingDialog(this, "QQ登录中");
            loadingDialog.setCancelable(true);
            loadingDialog.show();

            // The manager gets the loading dialog, so it can use that same dialog while
            // authorization runs.
            new QqLoginManager(loginCallback, this, loadingDialog).authorize();
        } else if (i == R.id.flv) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("Url", "http://m.site.example/app_qxsm.shtml");
            startActivity(intent);
        } else if (i == R.id.password_visibility_toggle) {
            // swipeBack is flipped here, and the same flag gates both login buttons; the icon is
            // swapped to match its new value.
            swipeBack = !swipeBack;
            if (swipeBack) {
                passwordToggleIcon.setImageResource(R.drawable.xuanzhongkeyan);
            } else {
                passwordToggleIcon.setImageResource(R.drawable.xuanzhongpasswod);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onDestroy can cancel any toast still showing.
        dialogHelper = new ToastHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dialogHelper) {
            dialogHelper.cancelToast();
        }
        // Dismisses an open loading dialog before the activity goes away, so its window does not
        // outlive the screen.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the stored flag is set, returning to this screen closes it straight away.
        if (PageExtra.getFlagEnabled()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a loading dialog left from a login or QQ attempt when the screen comes back to
        // the front.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.login);
    }

    @Override
    protected void setListeners() {
        // Every clickable view shares the one onClick, which tells them apart by view id.
        showPasswordCheck.setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);

        Button backView = (Button) findViewById(R.id.btnHeadBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);

        qqLoginButton.setOnClickListener(this);
        findViewById(R.id.free_torecale).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.flv).setOnClickListener(this);

        passwordToggleIcon.setOnClickListener(this);
    }

    /**
     * 使用保存的参数执行登录
     *
     * @param sign 写入日志的信息
     */
    final void loginWithSavedParams(String sign) {
        // Retries the request with the stored url, user name and password; the result again goes
        // to loginCallback.
        loginController.fetchUrl(loginParams.get("url"), loginParams.get("userName"), loginParams.get("password"));
        // Logs sign at error level under the "LoginActivity:" tag.
        Logger2.error("LoginActivity:", sign);
    }

    /**
     * 返回登录结果并结束当前界面
     */
    final void finishWithResult() {
        Intent aIntent = new Intent();
        // Copies the caller's "catalog" extra into the result, or -1 if the caller sent none, so
        // the caller can tell which request led to the login.
        aIntent.putExtra("catalog",
                this.getIntent().getIntExtra("catalog", -1));
        setResult(RESULT_OK, aIntent);
        // Registers the version tag before finishing, once the user id is known.
        sendVersionTag();
        finish();
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void release() {

    }

}
