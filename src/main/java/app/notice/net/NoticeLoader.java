/*
 * Requests the notice list over HTTP and turns the JSON reply into notices for a caller-supplied
 * Callback. requestNotices calls onStart, signs the request with the app key and the current time,
 * and queues a Volley StringRequest. The reply goes to NoticeSuccessListener, which calls
 * parseNotices and then picks onSuccess or onFailure from the code. Transport errors go to
 * NoticeErrorListener instead. Both listeners reach the callback through the package-private
 * listener field.
 */
package app.notice.net;

import com.android.volley.toolbox.StringRequest;
import android.content.Context;

import app.analysis.util.Md5Util;
import app.notice.model.NoticeResult;
import app.notice.model.SystemNotice;
import app.util.DeviceUtils;
import app.util.UrlUtils;

import com.obdera.frame.activity.BaseApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取通知。对外公布接口，提供加载通知的方法和回调。
 */
public class NoticeLoader {
    /**
     * Package-private so the two Volley listeners can report through it; it must be non-null
     * before requestNotices is called.
     */
    Callback listener;
    /**
     * Shared by isValidDateTime and formatTime, so the validity check and the real parse always
     * use the same pattern.
     */
    DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * This default is always replaced by the constructor argument, which may be null.
     */
    private PlatformSource source = new PlatformSource();
    private Context context;

    public NoticeLoader(Context context, Callback listener, PlatformSource source) {
        this.listener = listener;
        this.context = context;
        this.source = source;
    }

    /**
     * 解析返回的消息json
     *
     * @param json 解析的json
     * @return json 解析后的model
     */
    final NoticeResult parseNotices(String json) {
        NoticeResult result = new NoticeResult();
        if (UrlUtils.isNotEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                List<SystemNotice> noticeList = new ArrayList<SystemNotice>();
                String message = object.optString("msg");
                // A missing or non-numeric code gives NumberFormatException. That is caught below,
                // so the result keeps code -1 and an empty list.
                int code = Integer.valueOf(object.optString("code"));
                if (code == 1) {//成功
                    JSONArray array = (JSONArray) object.opt("systemNoticeList");
                    if (array != null) {
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            SystemNotice notice = new SystemNotice();
                            notice.setTitle(jsonObject.optString("title"));
                            notice.setUrl(jsonObject.optString("url"));
                            // A time that is missing or not in the exact seconds-level pattern
                            // comes back as an empty string rather than skipping the notice.
                            String formattedTime = formatTime(jsonObject.optString("notice_time"));
                            notice.setTime(formattedTime);
                            noticeList.add(notice);
                        }
                    }
                }
                // The code and message are stored even when the code is not 1; in that case the
                // list stays empty.
                result.setCode(code);
                result.setMessage(message);
                result.setNotices(noticeList);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 格式的时间转成 yyyy年MM月dd日，无效时返回空串
     */
    private String formatTime(String time) {
        // The strict round-trip check runs first, so loosely formatted input is rejected before
        // parse can accept it.
        if (isValidDateTime(time)) {
            try {
                Date date = dateTimeFormat.parse(time);
                return dateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 从服务器请求通知列表
     */
    public void requestNotices() {
        listener.onStart();
        Map<String, String> params = new HashMap<String, String>();
        // The same timestamp string feeds both the signature and the time parameter, so the two
        // always match.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String appkey = DeviceUtils.getAppKey(BaseApplication.appContext);
        // pkey is the MD5 of the app key, this timestamp and a fixed suffix, joined in that order.
        String pkey = Md5Util.md5(appkey + time + "SIGN_SALT_PLACEHOLDER");
        params.put("version", String.valueOf(DeviceUtils.getVersionCode(context)));//版本
        params.put("pkey", pkey);//加密串
        params.put("time", time);//当前时间
        params.put("appkey", appkey);//app key
        params.put("platformSource", source.name);//来源

        String url = UrlUtils.buildUrl("http://notice-api.example/analysisApi/getSystemNotice.shtm", params);
        // Both listeners receive this loader, so the same callback gets the later success or
        // failure.
        StringRequest volleyRequest = new StringRequest(url, new NoticeSuccessListener(this), new NoticeErrorListener(this));
        BaseApplication.getInstance().addToRequestQueue(volleyRequest);
    }

    /**
     * 判断日期是否正确
     */
    public boolean isValidDateTime(String input) {
        try {
            Date date = dateTimeFormat.parse(input);
            String fmtStr = dateTimeFormat.format(date);
            // Equality rejects inputs that parse loosely. Month 13 rolls into January of the next
            // year, so it formats differently and fails. Trailing text that parse ignores also
            // fails.
            return input.equals(fmtStr);
        } catch (Exception e) {
            // Null input or unparseable text ends here as false.
            return false;
        }
    }

    /**
     * In the shown flow onSuccess receives the List of SystemNotice from the parsed result.
     */
    public interface Callback<T> {

        void onStart();

        void onSuccess(T results);

        void onFailure(String err);
    }

    public static class PlatformSource {

        /**
         * Sent unchanged as the platformSource parameter; it is empty unless a caller sets it.
         */
        public String name = "";
    }

}
