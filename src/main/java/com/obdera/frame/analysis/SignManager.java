/*
 * Asks the server to verify this client and acts on the answer. checkSign builds the base URL for
 * REQUEST_CHECKSIGN and stops if ApiCache reports no refresh is needed for it. Otherwise it
 * delivers a SignTask, and SignCallback routes the result into handleResponse. There, code "0"
 * shows a toast, opens the returned download link and exits the app; "1" only logs; any other code
 * is ignored.
 */
package com.obdera.frame.analysis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import shake.Request;
import shake.ValueCallback;
import logging.Logs;
import app.request.RequestType;
import app.store.ApiCache;
import app.store.ApiRequestBuilder;
import app.util.ExitHelper;
import app.util.NetworkUtils;
import app.util.UrlUtils;
import com.obdera.frame.widget.ToastUtil;
import org.json.JSONObject;

/**
 * @description 服务器安全校验
 */
public class SignManager {

    Context context;

    public SignManager(Context context) {
        this.context = context;
    }

    public void checkSign() {
        checkSign(null);
    }

    public void checkSign(ValueCallback<String> callback) {
        ApiRequestBuilder prepr = new ApiRequestBuilder(context);
        // signData is both the URL the request is posted to and the ApiCache key that SignCallback
        // marks on success.
        String signData = prepr.getBaseUrl((Request) RequestType.REQUEST_CHECKSIGN);
        // When no refresh is needed, no request is made and the callback is never called.
        if (!ApiCache.needsRefresh(1, signData)) {
            return;
        }

        // Exceptions thrown while building or delivering the task are logged here and not
        // rethrown.
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (callback != null) {
                    callback.onComplete();
                }
                SignTask signTask = new SignTask(this, RequestType.REQUEST_CHECKSIGN, signData, prepr);
                signTask.addCallback(new SignCallback(this, callback, signTask, signData));
                signTask.deliver();
            }
        } catch (Exception e) {
            Logs.error("ASign", "提交签名失败" + e.toString());
            e.printStackTrace();
        }
    }
    // 处理服务器返回的结果
    public void handleResponse(String jsonStr) {
        if (UrlUtils.isNotEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getString throws if "code" is missing; the catch below only logs it.
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    String downloadUrl = jsonObject.getString("downloadpath");
                    ToastUtil.showToast(context, "请使用官方客户端！");
                    // Without a download link the app keeps running after the toast, and only an
                    // error is logged.
                    if (UrlUtils.isNotEmpty(downloadUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        // context may be any Context, and starting an activity from a non-Activity
                        // context requires this flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        // exitApp is called straight after the view intent is sent.
                        ExitHelper.exitApp(context);
                    } else {
                        Logs.error("ASign", "apk下载路径错误");
                    }
                } else if ("1".equals(code)) {
                    Logs.info("ASign", "验签通过");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logs.info("ASign", e.toString());
            }

        }
    }

}
