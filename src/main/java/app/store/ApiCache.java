/*
 * Tracks when each API's data was last refreshed, keyed by a hash of the API string, and decides
 * whether enough days have passed to refresh again. init must run first; until it does,
 * markUpdated does nothing and needsRefresh returns false. markUpdated stores the current time,
 * which needsRefresh reads back under the same key.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.DateUtils;
import app.util.UrlUtils;
import java.util.Date;
import logging.Logs;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * @desc 记录接口刷新缓存
 */
public class ApiCache {

    protected static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("ApiCache", Context.MODE_PRIVATE);
    }

    /**
     * 缓存KEY
     */
    private static String cacheKey(String api) {
        // The same api string always yields the same key, so both methods reach the same entry.
        return new HashCodeFileNameGenerator().generate(api);
    }
    /**
     * 标识接口数据更新时间
     *
     * @param api
     */
    public static void markUpdated(String api) {
        if (prefs == null || !UrlUtils.isNotEmpty(api)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(cacheKey(api), DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        editor.commit();
        Logs.infoFormat("ApiCache","更新接口缓存至当前时间,api=%s",api);
    }

    /**
     * 判断两次请求时间间隔是否足够长
     *
     * @param dayInterval 间隔时间(天)
     * @param api         请求标识
     * @return true:表示足够长，需要刷新读数据
     */
    public static boolean needsRefresh(int dayInterval, String api) {
        // 参数错误,需要刷新数据
        if (dayInterval == 0) {
            return true;
        }
        // 需要判断的key不允许为空
        if (prefs == null || !UrlUtils.isNotEmpty(api)) {
            return false;
        }
        String lastFlag = prefs.getString(cacheKey(api), "");
        // A missing entry is read as the empty string; a result of -1 forces a refresh.
        int days = DateUtils.daysSinceDate(lastFlag);
        if (days == -1) {
            return true;
        }
        if (days == 0) {
            return false;
        }
        // Data from the same day is never refreshed. Otherwise, with dayInterval 7, an age of 6
        // days returns false and an age of 7 returns true.
        return days < dayInterval ? false : true;
    }
}
