/*
 * Turns upload data into JSON strings. toJson serializes any list through a fresh JsonSerializer.
 * buildAppRunJson builds an object with a phone block taken from the first record and an apprun
 * array holding one entry per record, including that first one.
 */
package app.analysis.util;

import app.bean.AppRunInfo;

import lib.json.core.JsonSerializer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static String toJson(List<?> items) {
        JsonSerializer serializer = new JsonSerializer();
        return serializer.toJson(items);
    }

    public static  String buildAppRunJson(List<AppRunInfo> list) {
        JSONObject result = new JSONObject();
        JSONObject phone = new JSONObject();
        JSONObject content = new JSONObject();

        // The phone block uses only the first record, so the list must be non-empty; an empty list
        // throws IndexOutOfBoundsException before any JSON is built.
        AppRunInfo run = list.get(0);

        JSONArray apprun = new JSONArray();
        try {
            // Each key takes the getter on its own line, e.g. brand comes from getSystemVersion.
            // With org.json, a null getter result removes that key instead of storing null.
            phone.put("brand", run.getSystemVersion());
            phone.put("deviceid", run.getAppVersion());
            phone.put("platform", run.getDeviceType());
            phone.put("resolution", run.getScreenSize());
            phone.put("version", run.getLanguage());

            result.put("phone", phone);

            for (AppRunInfo cn : list) {
                // A fresh object per record keeps the array entries distinct; reusing one object
                // would leave every entry showing the last record's values.
                content = new JSONObject();
                content.put("appversion", cn.getAppName());
                content.put("network", cn.getNetworkType());
                content.put("operatorer", cn.getPhoneModel());
                content.put("runtime", cn.getTimezone());
                content.put("uid", cn.getUserAgent());
                apprun.put(content);
            }
            result.put("apprun", apprun);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
