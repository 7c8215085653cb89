/*
 * Base splash screen that starts sync, records the launch, starts the analysis service, requests
 * an ad page and schedules a timeout that ends the splash through onSplashFinished. A successful
 * response reaches parse through AdPageSuccessListener. parse posts message 0 when there is no
 * usable ad, or 1 to show one, to SplashHandler, and both messages post the timeout again. The
 * splash therefore always ends through SplashTimeoutTask, and the timeoutReached flag it sets
 * makes late responses be ignored.
 */
package com.obdera.frame.activity;

import com.android.volley.toolbox.StringRequest;
import android.content.Intent;
import android.os.Handler;

import app.analysis.util.Md5Util;
import app.bean.DeviceType;
import app.bean.Domain;
import app.store.PrefsHelper;
import app.sync.SyncManager;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.obdera.frame.analysis.AppService;
import com.obdera.frame.widget.AdvertiseView;

import logging.Logs;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSplashActivity extends BaseActivity {

    /**
     * 开屏广告页停留时长(单位毫秒)
     */
    public static int splashDelay = 3000;

    /**
     * 广告页显示对象
     */
    AdvertiseView adView = null;

    /**
     * 广告页面对应的url
     */
    String adUrl = "";

    /**
     * 广告页停留时间(单位秒)
     */
    String stayTime = "";

    /**
     * 请求广告页用的平台标示
     */
    private String platformSource = "";

    /**
     * 广告页超时是否已到
     */
    boolean timeoutReached = false;

    /**
     * 广告页超时任务内容
     */
    Runnable timeoutTask = new SplashTimeoutTask(this);

    /**
     * 广告页面交互Handler
     */
    private Handler handler = new SplashHandler(this);

    /**
     * 加载完Splash之后的工作
     */
    protected abstract void onSplashFinished();

    /**
     * 以空函数的形式屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 提供可重写的默认的初始化工作
     */
    @Override
    protected void init() {
        SyncManager.init(context.getApplicationContext(), new Domain(BaseApplication.domain),
                DeviceType.ANDROID_MOBILE);
        SyncManager.startSync();

        // Set before requestAdPage because the platform source goes into both the signed key and
        // the query parameters.
        setPlatformSource("1");
        requestAdPage();

        ((BaseApplication) context.getApplication()).onSplashInit();
        logStartup();
        startAnalysisService();
        // Scheduled after the request is queued; if the response arrives in time,
        // AdPageSuccessListener removes this task before parse reposts it.
        scheduleTimeout();
    }

    private void logStartup() {
        String content = DeviceUtils.getDeviceId(context) + "#"
                + DateUtils.formatDateTime(new Date());
        PrefsHelper.appendAppRun(content);
    }

    private void startAnalysisService() {
        Intent analysisService = new Intent(context, AppService.class);
        context.startService(analysisService);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 启动超时
     */
    protected void scheduleTimeout() {
        // mHandler is inherited and may still be null; a Handler created here binds to the calling
        // thread, which then runs the timeout task.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Uses the static splashDelay as it stands at call time: 3000 by default, or the ad's
        // stayTime in milliseconds once SplashHandler has set it.
        mHandler.postDelayed(timeoutTask, splashDelay);
    }

    /**
     * 请求广告页面
     */
    protected void requestAdPage() {
        // Without a network no request is sent, and the splash ends when the timeout fires.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        String appkey = DeviceUtils.getAppKey(context);
        String version = DeviceUtils.getAppVersion(context);
        String time = DateUtils.formatDateTime(new Date());
        // A blank platform source is only logged; the request is still sent with it.
        if (UrlUtils.isBlank(platformSource)) {
            Logs.error(TAG,
                    "platformSource为空，广告页无法获取，请在SplashActivity中重写setPlatformSource()方法，传入平台ID");
        }
        // Concatenates appkey, platform source, version, timestamp and a fixed salt in that order;
        // its MD5 is sent as pkey alongside the plain fields.
        String key = appkey + platformSource + version + time + "API_SALT_PLACEHOLDER";
        String pkey = Md5Util.md5(key);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("platformSource", platformSource);
        params.put("version", version);
        params.put("time", time);
        params.put("appkey", appkey);
        String reqUrl = UrlUtils.buildUrl(
                "http://manage.mobile.example/analysisApi/getAdvertisePage.shtm",
                params);
        StringRequest adRequest = new StringRequest(
                reqUrl, new AdPageSuccessListener(this),
                new AdPageErrorListener(this));
        BaseApplication.getInstance().addToRequestQueue(adRequest);
    }

    /**
     * 设置请求广告页用的平台标示
     */
    protected void setPlatformSource(String source) {
        this.platformSource = source;
    }

    /**
     * Sends message 1 only for code "1" with an advertisePageInfo object whose url and stayTime
     * are both non-blank. Every other shape, including malformed JSON, sends message 0.
     */
    final void parse(String adJson) {
        try {
            JSONObject adJsonObj = new JSONObject(adJson);
            // getString throws JSONException when code is missing, and the catch then sends
            // message 0.
            String code = adJsonObj.getString("code");
            if (code.equals("1")) {
                if (!adJsonObj.has("advertisePageInfo")) {
                    handler.sendEmptyMessage(0);
                    return;
                } else {
                    String entity = adJsonObj.optString("advertisePageInfo");
                    // optString returns the text "null" for a JSON null, so that text also counts
                    // as no ad.
                    if (UrlUtils.isBlank(entity) || "null".equals(entity)) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    JSONObject advertisePageInfo = adJsonObj.getJSONObject("advertisePageInfo");
                    // Absent keys leave adUrl or stayTime at their previous values, which start as
                    // empty strings and then fail the blank check.
                    if (advertisePageInfo.has("url")) {
                        adUrl = advertisePageInfo.optString("url");
                    }
                    if (advertisePageInfo.has("stayTime")) {
                        stayTime = advertisePageInfo.optString("stayTime");
                    }
                    if (UrlUtils.isBlank(adUrl)
                            || UrlUtils.isBlank(stayTime)) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    handler.sendEmptyMessage(1);
                }
            } else {
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }

    }

    @Override
    protected void release() {
    }
}
