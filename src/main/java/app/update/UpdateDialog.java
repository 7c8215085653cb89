/*
 * Checks the server for a newer version of the app and offers it in a dialog. check sends the app
 * key, version code and time, with an MD5 signature, through the shared Volley queue. onResponse
 * stores the parsed UpdateInfo in info and hands version and content to resultCallback; failures
 * go to errorCallback. showUpdate reads info, so it must run after a successful response; it shows
 * the dialog, whose buttons lead to download, exit or ignore, or passes the version to
 * stringsListener. handle forwards an error to errorListener when one is set.
 */
package app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.jpush.update.UpdateDownAppService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.analysis.util.Md5Util;
import app.res.StringRes;
import app.store.PrefsHelper;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.ExitHelper;
import app.util.UrlUtils;
import shake.StringsListener;

/**
 * 检查更新并提示：向服务器请求最新版本，比当前版本新时弹出更新对话框，否则把版本信息交给监听器
 */
public class UpdateDialog implements Response.Listener<String>, Response.ErrorListener {

    static Context appContext;

    final Context context;
    /**
     * Set only by a successful onResponse; showUpdate reads it.
     */
    UpdateInfo info;
    AlertDialog dialog;

    /**
     * 启动时的自动检查：用户忽略过的版本不再提示
     */
    private final boolean auto;
    private StringsListener stringsListener;
    private shake.ErrorListener errorListener;
    /**
     * Both wrappers are given this dialog; onResponse and the error paths report only through
     * them.
     */
    private final StringsListener resultCallback = new ResultListener(this);
    private final shake.ErrorListener errorCallback = new ErrorListener(this);

    public UpdateDialog(Context context, boolean auto) {
        this.context = context;
        this.auto = auto;
        appContext = context.getApplicationContext();
    }

    public void setStringsListener(StringsListener listener) {
        this.stringsListener = listener;
    }

    public void setErrorListener(shake.ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * 请求服务器上的版本信息
     */
    public void check() {
        String appkey = DeviceUtils.getAppKey(context);
        String version = String.valueOf(DeviceUtils.getVersionCode(context));
        String time = DateUtils.currentDateTime();
        Map<String, String> params = new HashMap<String, String>();
        params.put("appkey", appkey);
        params.put("version", version);
        params.put("platform", "1");
        params.put("time", time);
        // The signature is the MD5 of appkey, version and time joined in that order with a fixed
        // suffix; the same time string is also sent as its own field.
        params.put("pkey", Md5Util.md5(appkey + version + time + "YOUR_SIGN_SALT"));
        String url = UrlUtils.buildUrl("http://stats.example/analysisApi/checkUpdate.shtm", params);
        // This object is both the success and the error listener of the request.
        BaseApplication.getInstance().addToRequestQueue(new StringRequest(url, this, this));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Any code other than "1" is a refusal, and its msg text is reported as the error.
            if (!"1".equals(json.optString("code"))) {
                errorCallback.onError(json.optString("msg"));
                return;
            }
            UpdateInfo result = new UpdateInfo();
            // A missing version becomes "0", which is not newer than any installed version code of
            // 0 or more.
            result.setVersion(json.optString("version", "0"));
            result.setName(json.optString("name"));
            result.setContent(json.optString("content"));
            result.setUrl(json.optString("url"));
            result.setForceUpdate(json.optString("forceUpdate"));
            // Set before the callback, so code reached from it can already read the result.
            info = result;
            resultCallback.receive(result.getVersion(), result.getContent());
        } catch (JSONException e) {
            errorCallback.onError("版本信息错误");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        errorCallback.onError("检查更新失败");
    }

    /**
     * 有更新的版本时弹出更新对话框，否则把版本信息交给监听器
     */
    void showUpdate() {
        int offered;
        try {
            // A version that is not a whole number is treated as 0.
            offered = Integer.parseInt(info.getVersion());
        } catch (NumberFormatException e) {
            offered = 0;
        }
        // Newer means above the installed version code and, for an automatic check, also above
        // PrefsHelper.getAppVerCode. E.g. installed 12, offered 15, stored 15: an automatic check
        // stays silent, while a manual one shows the dialog.
        boolean newer = offered > DeviceUtils.getVersionCode(context)
                && (!auto || offered > PrefsHelper.getAppVerCode());
        if (!newer) {
            if (stringsListener != null) {
                stringsListener.receive(info.getVersion(), info.getContent());
            }
            return;
        }
        // Not cancelable, so the dialog closes only through its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(StringRes.update)
                .setMessage(info.getContent())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DownloadClickListener(this));
        // A forced update ("1") gets the exit button in place of the ignore button.
        if ("1".equals(info.getForceUpdate())) {
            builder.setNegativeButton("退出", new DismissClickListener(this));
        } else {
            builder.setNegativeButton("忽略", new UpdateClickListener(this));
        }
        dialog = builder.create();
        dialog.show();
    }

    void handle(String error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * 由下载服务下载新版本
     */
    void download(String version, String url) {
        Intent intent = new Intent(context, UpdateDownAppService.class);
        // The download title is the app name followed by the offered version.
        intent.putExtra("title", context.getString(StringRes.app_name) + " " + version);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    void exit() {
        ExitHelper.exit(context);
    }
}
