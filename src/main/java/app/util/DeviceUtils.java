/*
 * Collects values about the device and the app for reports and requests. Each is read fresh from
 * the platform or from the ConfigManager properties. Several methods are plain aliases of others:
 * getAppToken, getLevel, getAppVersion and the Context form of getSystemVersion. The package, id,
 * operator and property lookups fall back to an empty string, zero or a fixed id instead of
 * failing.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

import app.store.ConfigManager;

/**
 * What the app reports about the device and itself: ids, versions, screen and network operator.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty, and then a fixed string of zeros is returned; every
        // such device then shares one id, and so does getAppToken.
        return UrlUtils.isNotEmpty(id) ? id : "000000000000000";
    }

    /**
     * The token that identifies this install to the backend.
     */
    public static String getAppToken(Context context) {
        return getDeviceId(context);
    }

    public static String getAppKey(Context context) {
        // Empty until ConfigManager.load has read a file that holds appkey.
        return ConfigManager.getInstance().getProperties().getProperty("appkey", "");
    }

    public static String getLevel(Context context) {
        return getMemberLevel(context);
    }

    public static String getMemberLevel(Context context) {
        // The property key is spelled memberlever; a file that spells it another way yields empty.
        return ConfigManager.getInstance().getProperties().getProperty("memberlever", "");
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName is optional in a package, so a null becomes empty.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup fails; UpdateDialog compares offered versions against this
        // value.
        return info != null ? info.versionCode : 0;
    }

    /**
     * Flags 0 asks only for the basic package data; the NameNotFoundException becomes null for
     * both callers above.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion(Context context) {
        return getSystemVersion();
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getPhoneModel(Context context) {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Width by height in pixels, e.g. "480*800".
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * The diagonal of the screen in inches, to one decimal.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Inches along each axis are pixels divided by that axis's dots per inch. E.g. 1080*1920
        // at 480 dpi on both axes gives 2.25 and 4.0, a diagonal of about 4.59, shown as "4.6".
        double x = dm.widthPixels / (double) dm.xdpi;
        double y = dm.heightPixels / (double) dm.ydpi;
        // Locale.US keeps the decimal mark a dot whatever the device language.
        return String.format(Locale.US, "%.1f", Math.sqrt(x * x + y * y));
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service or a null operator name both give empty.
        return tm != null && tm.getNetworkOperatorName() != null ? tm.getNetworkOperatorName() : "";
    }
}
