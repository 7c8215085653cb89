/*
 * Static shortcuts that read and write named values in the AppPreferences store, so
 * AppPreferences.init must have run first. Besides plain flags and numbers, it keeps a
 * comma-separated list of run times. The list grows on each append and is cleared once it passes
 * its size limit.
 */
package app.store;

import app.request.ResponseMarker;
import app.util.UrlUtils;

/**
 * <b>共享配置访问工具类</b>
 */
public abstract class PrefsHelper implements ResponseMarker {

    /**
     * 获取共享配置对象
     *
     * @return {@link AppPreferences} 对象
     */
    public static AppPreferences getPrefs() {
        return AppPreferences.getInstance();
    }

    /**
     * 存储启动时间
     *
     * @param time
     */
    public static void setAppStartTime(long time) {
        getPrefs().putLong("preference_app_start_time", time);
    }

    public static long getAppStartTime() {
        return getPrefs().getLong("preference_app_start_time", 0);
    }

    /**
     * @param fresh 强制刷新
     */
    public static void setUpdateLevel(boolean fresh) {
        getPrefs().putBoolean("preference_updateLevel", fresh);
    }

    public static boolean isUpdateLevel() {
        // Reads as true until a value has been stored.
        return getPrefs().getBoolean("preference_updateLevel", true);
    }

    /**
     * 设置当前App运行版本号，如果有更新
     *
     * @param verCode 版本号
     */
    public static void setAppVerCode(int verCode) {
        getPrefs().putInt("preference_app_ver_code",verCode);
    }

    /**
     * 获取当前App运行版本号
     *
     * @return 版本号，没有返回0
     */
    public static int getAppVerCode() {
        return getPrefs().getInt("preference_app_ver_code", 0);
    }
    /**
     * 获取当前App运行留存
     *
     */
    public static String getAppRun() {
        return getPrefs().getString("preference_app_run", "");
    }

    /**
     * 新增App运行料,如果超出32768个字符则归0
     *
     */
    public static void appendAppRun(String requestTime) {
        // Blank input clears the stored list instead of appending to it.
        if (UrlUtils.isBlank(requestTime)) {
            getPrefs().putString("preference_app_run", "");
            return;
        }
        String time = getAppRun();
        // The first entry is stored alone, so no leading comma is added.
        if (UrlUtils.isBlank(time)) {
            getPrefs().putString("preference_app_run", requestTime);
            return;
        }
        // 超过规定大小则删除
        if (time.length() > 32768) {
            getPrefs().putString("preference_app_run", "");
        } else {
            getPrefs().putString("preference_app_run", time + "," + requestTime);
        }
    }

    /**
     * 获取UID
     */
    public static String getUid() {
        return getPrefs().getString("preference_uid", "");
    }
}
