/*
 * Shows a bundled privacy page in a WebView with agree and refuse buttons, and reports the user's
 * choice to the caller through the activity result. Agreeing initializes the application, stores
 * the consent flag and finishes with result 2. Refusing opens a confirmation dialog whose buttons
 * are handled by separate listener classes. Back closes that dialog if it is open, and otherwise
 * finishes with result 3.
 */
package com.obdera.med.safe.app.ui;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;

public class AllowPrivacyPrivilegesActivity extends BaseActivity implements View.OnClickListener {

    public Button refuseButton;
    public Button agreeButton;
    public WebView webView;
    /**
     * Created on first use and reused afterwards; onDestroy dismisses it.
     */
    private AlertDialog privacyDialog;


    /**
     * A dialog that is already showing is dismissed before show() runs again, so repeated refuse
     * taps reuse one dialog instead of stacking new ones.
     */
    private void showPrivacyDialog() {
        if (null != privacyDialog && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }

        if (null == privacyDialog) {
            privacyDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.str98))
                    .setMessage(getString(R.string.str97))
                    .setPositiveButton(getString(R.string.str48), new PrivacyAgreeListener(this))
                    .setNegativeButton(getString(R.string.str56), new PrivacyDeclineListener(this)).create();
        }

        privacyDialog.show();
    }


    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.web_view);
        refuseButton = (Button) findViewById(R.id.btn_refuse);
        agreeButton = (Button) findViewById(R.id.btn_agree);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void handleMessage() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置允许运行JS脚本
        // File access lets the WebView read the asset page loaded below.
        webSettings.setAllowFileAccess(true); // 启用WebView本地文件访问
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl("file:////android_asset/xxbszy.shtml");
        webView.setWebViewClient(new PrivacyPolicyWebClient(this));
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setListeners() {
        refuseButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_show_open_dialog);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refuse:
                showPrivacyDialog();
                break;
            case R.id.btn_agree:
                // initApp runs only after consent; the cast requires the application instance to
                // be a ModelApplication.
                if (null != BaseApplication.getInstance()) {
                    ((ModelApplication) BaseApplication.getInstance()).initApp();
                }
                AppPreferences.getInstance().setAllowPrivacyPrivileges(true);
                // Result 2 tells the caller consent was given; Back uses 3 instead.
                setResult(2);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so its window does not outlive the activity.
        if (null != this.privacyDialog) {
            this.privacyDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != privacyDialog && privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            } else {
                setResult(3);
                finish();
            }

            // Returning false without calling super skips the default Back handling, so the first
            // Back only closes an open dialog and a second one finishes with result 3.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
