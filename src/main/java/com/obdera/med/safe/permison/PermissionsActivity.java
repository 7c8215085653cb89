/*
 * Runs the runtime-permission round trip that PermissionHelper starts; the permission list, dialog
 * title and dialog text arrive as Intent extras. Each time the screen resumes, onResume decides
 * the next step. If something is still denied and the PermissionPrefs flag for this list is still
 * true, it shows a rationale dialog. If something is denied and the flag is cleared, it reports
 * denial. Otherwise it just closes. Retry clears the flag and asks the system with request code 0,
 * and onRequestPermissionsResult reports the answer through PermissionHelper.
 */
package com.obdera.med.safe.permison;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.view.MessageDialog;

public class PermissionsActivity extends AppCompatActivity {

    private static final String EXTRA_PERMISSIONS =
            "com.obdera.permission.extra_permission";

    private PermissionChecker checker;
    /**
     * Starts true and is set false only by a denied system result. The next onResume reads it to
     * skip its checks once.
     */
    private boolean permissionGranted;
    private String title = "";
    private String content = "";

    /**
     * setResult has to come before finish, otherwise the result does not reach the starting
     * activity.
     */
    private void finishWithDenied() {
        setResult(RESULT_CANCELED);
        PermissionHelper.notifyCallback(false);
        finish();
    }

    final String[] getRequestPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    /**
     * Returns true as soon as any requested permission that is not granted has no rationale to
     * show. The loop assumes
     * the extra array is not null.
     */
    private boolean isPermanentlyDenied() {
        for (String permission : getRequestPermissions()) {
            //只要有一个权限是禁用并且不再提示的，返回true
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    private void openAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        checker = new PermissionChecker(this);
        permissionGranted = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {

        // Request code 0 matches the one used in requestPermissions. An empty result array means
        // the request was interrupted; the following onResume reports the outcome.
        if (grantResults.length == 0) {
            return;
        }
        // Success needs request code 0, the code requestPermissions uses, and every result
        // granted; any other code counts as a denial.
        if (requestCode == 0 && allGranted(grantResults)) {
            permissionGranted = true;
        } else {
            permissionGranted = false;
            // A permission that is denied and has no rationale to show will not be asked for again
            // by the system, so the app's settings screen is opened before finishing.
            if (isPermanentlyDenied()) {
                openAppSettings();
            }
            this.finish();
        }

        PermissionHelper.notifyCallback(permissionGranted);
    }

    /**
     * 调用系统权限申请结束后,onResume会被调用
     * 如果仍有权限被拒绝并且标志位为true，那么显示RationaleDialog
     * 否则，回调结果并finish当前Activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        if (permissionGranted) {
            final String[] permissions = getRequestPermissions();
            // The flag is keyed by the permission names joined in order. It stays true until Retry
            // writes false, so after one Retry for a list, later denials of that list go straight
            // to finishWithDenied.
            final boolean isFirstUsed =
                    PermissionPrefs.getInstance().getFlag(joinPermissions(permissions));
            if (checker.hasDenied(permissions) && isFirstUsed) {
                showRationaleDialog(title, content);
            } else if (checker.hasDenied(permissions)) {
                finishWithDenied();
            } else {
                // granted: onRequestPermissionsResult has told the caller already
                finish();
            }
        } else {
            // This resume follows a denial that was already reported and already asked to finish.
            // Resetting the field here keeps this resume from reporting a second time.
            permissionGranted = true;
        }
    }

    void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    static void startForResult(Activity activity,
            int requestCode,
            String title,
            String content,
            String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    /**
     * The dialog is not cancellable, so only Cancel or Retry closes it. The confirm button's text
     * colour is set after show.
     */
    private void showRationaleDialog(String title, String content) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.createDialog();
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setCancelButton(getString(R.string.permission_dialog_btn_cancel),
                new CancelClickListener(this));
        dialog.setConfirmButton(getString(R.string.permission_dialog_btn_retry),
                new RetryClickListener(this));
        dialog.show();
        dialog.confirmButton.setTextColor(
                ContextCompat.getColor(this, R.color.app_blue));
    }

    /**
     * Only PERMISSION_DENIED fails the check. An empty array would pass, but
     * onRequestPermissionsResult returns before calling this for that case.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores its argument and joins the permissions from the extra with no separator. For
     * example, CAMERA then RECORD_AUDIO gives one key with both names back to back, and the same
     * set in the other order gives a different key.
     */
    String joinPermissions(String[] permissions) {
        StringBuffer sb = new StringBuffer();
        permissions = getRequestPermissions();
        for (String permission : permissions) {
            sb.append(permission);
        }
        return sb.toString();
    }
}
