/*
 * Ends the app and computes the signing-certificate MD5 sent to the backend. exit finishes every
 * screen recorded in the application's ActivityStack and then kills the process. exitApp is an
 * alias of exit.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.obdera.frame.activity.BaseApplication;

import app.analysis.util.Md5Util;

/**
 * Closing the app, and the signature that the backend checks.
 */
public class ExitHelper {

    /**
     * Closes every open screen and ends the process.
     */
    public static void exit(Context context) {
        // Screens are asked to finish first, then the process is killed at once; nothing after
        // killProcess runs.
        finishAll(context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void exitApp(Context context) {
        exit(context);
    }

    public static void finishAll(Context context) {
        // getInstance is null before the application's onCreate, and then there is nothing to
        // finish.
        if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().getActivityManager().finishAll();
        }
    }

    /**
     * The MD5 of the app's signing certificate, empty when the package has none.
     */
    public static String getSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                // Only the first certificate is hashed, in its character form, through
                // Md5Util.md5.
                return Md5Util.md5(signatures[0].toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only printed, and the method falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
