/*
 * Uploads device details together with app-run records. upload builds the JSON body and stores it
 * as the name of the shared REQUEST_PHONE config. It then asks ApiRequestBuilder for the request
 * URL and delivers a PhoneInfoTask whose outcome PhoneInfoCallback handles, using that URL as its
 * cache key.
 */
package com.obdera.frame.analysis;

import android.content.Context;

import shake.ValueCallback;
import logging.Logs;
import request.RequestConfig;
import app.request.RequestType;
import app.store.ApiRequestBuilder;
import app.store.ConfigManager;
import app.util.DeviceUtils;
import app.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 提交手机信息
 */
public class PhoneInfoUploader {

    Context context;

    public PhoneInfoUploader(Context context) {
        this.context = context;
    }

    // 生成要提交的手机信息 JSON
    private String buildPhoneInfoJson(String runTime) {
        String deviceId = DeviceUtils.getDeviceId(context);
        String version = DeviceUtils.getSystemVersion(context);
        String brand = DeviceUtils.getBrand(context);
        String resolution = DeviceUtils.getResolution(context);
        String operatorResult = DeviceUtils.getOperator(context);
        String appversion = DeviceUtils.getAppVersion(context);
        JSONObject postdata = new JSONObject();
        try {
            JSONObject phone = new JSONObject();
            phone.put("deviceid", deviceId);
            // The platform key is added only when ConfigManager has a config; otherwise it is
            // absent from the phone object.
            if (ConfigManager.getInstance()
                    .getConfig() != null) {
                phone.put("platform", "1");
            }
            phone.put("version", version);
            phone.put("brand", brand);
            phone.put("resolution", resolution);
            postdata.put("phone", phone);

            JSONArray apprun = new JSONArray();
            String[] temvalue = runTime.split(",");
            for (String aTemvalue : temvalue) {
                String[] value = aTemvalue.split("#");
                if (value.length > 1) {
                    JSONObject temJSON = new JSONObject();
                    String network = value[0];
                    String time = value[1];
                    temJSON.put("network", network);
                    temJSON.put("runtime", time);
                    temJSON.put("operatorer", operatorResult);
                    temJSON.put("appversion", appversion);
                    apprun.put(temJSON);
                }
            }

            postdata.put("apprun", apprun);
            return postdata.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.error("APhoneInfo", e.toString());
            return "";
        }
    }

    public void upload(String runTime) {
        upload(runTime, null);
    }

    public void upload(String runTime, ValueCallback<String> callback) {
        // With no network, no request is made and the callback is not called.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onComplete();
            }
            Logs.error("APhoneInfo", "upload  APhoneInfo=" + runTime);
            RequestType phoneInfo = RequestType.REQUEST_PHONE;
            RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
            builder.setName(buildPhoneInfoJson(runTime));
            // handler lives on the enum constant, so it is shared by every use of REQUEST_PHONE;
            // it is set here before the URL is built and the task is delivered.
            phoneInfo.handler = builder.build();

            ApiRequestBuilder prepr = new ApiRequestBuilder(context);
            String cacheKey = prepr.buildRequestUrl(phoneInfo);

            // The request type serves both as the task's Request and as the type for getParams,
            // and cacheKey is the URL the body is posted to.
            PhoneInfoTask phoneTask = new PhoneInfoTask(this, RequestType.REQUEST_PHONE, cacheKey, prepr, phoneInfo);
            phoneTask.addCallback(new PhoneInfoCallback(this, callback, phoneTask, cacheKey));
            phoneTask.deliver();
        }
    }

}
