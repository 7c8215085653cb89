/*
 * Singleton wrapper over one private SharedPreferences file named by the configured appname. init
 * must be called before any accessor, because it stores the context and opens the file. If the
 * configuration is missing or appname is empty, prefs stays null and every get and put fails on
 * it. Each put opens an editor and commits synchronously, so the value is written when the call
 * returns.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.UrlUtils;
import java.util.Properties;

/**
 * <b>共享配置存储工具</b><br>
 */
public class AppPreferences {

    private static Context context;
    private static String appName;
    /**
     * Static and shared by every instance; getInstance does not open it, only init does.
     */
    public static SharedPreferences prefs;

    private static AppPreferences instance;

    /**
     * 受保护的构造方法，请通过 getInstance() 获取实例
     */
    protected AppPreferences() {
    }

    /**
     * 初始化
     *
     * @param context Context对象
     */
    public static void init(Context context) {
        AppPreferences.context = context;
        Properties properties = ConfigManager.getInstance().getProperties();
        if (properties != null) {
            appName = properties.getProperty("appname");
            // Only a non-empty appname opens the file; otherwise any earlier prefs is left as it
            // was.
            if (UrlUtils.isNotEmpty(appName)) {
                prefs = AppPreferences.context.getSharedPreferences(appName, Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * 获取类的唯一实例对象
     *
     * @return 类的唯一实例对象
     */
    public static AppPreferences getInstance() {
        // Creates the single instance on the first call. All state lives in static fields, so the
        // instance carries none of its own.
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * 保存mid
     *
     * @param mid
     */
    public void setMid(String mid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mid", mid);
        editor.commit();
    }

    public String getMid() {
        // Returns the empty string when no mid has been saved.
        return prefs.getString("mid", "");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);

    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

}
