/*
 * Entry point for permission requests. It stores the caller's callback in a static field. If
 * nothing is denied it reports success at once; otherwise it starts PermissionsActivity, which
 * reports later through notifyCallback. Only one callback is held, so a second request replaces
 * the first request's callback.
 */
package com.obdera.med.safe.permison;

import android.app.Activity;

import com.obdera.med.safe.permison.a.PermissionCallback;

public class PermissionHelper {

    static PermissionChecker checker;
    private static int requestCode = 101;
    private static PermissionCallback callback;

    public static void request(Activity activity,
            PermissionCallback callback,
            String title,
            String content,
            String... permissions) {
        PermissionHelper.callback = callback;
        checker = new PermissionChecker(activity);
        // A null permissions array skips the check and counts as granted.
        if (permissions != null && checker.hasDenied(permissions)) {
            //启动一个Activity去请求权限
            PermissionsActivity.startForResult(activity, requestCode, title, content,
                    permissions);
        } else {
            //通知回调结果，成功
            notifyCallback(true);
        }

    }

    //通知处理结果，true表示已经授权，false表示拒绝授权
    static void notifyCallback(boolean granted) {
        if (granted && callback != null) {
            callback.onGranted();
        } else if (!granted && callback != null) {
            callback.onDenied();
        }

    }
}
