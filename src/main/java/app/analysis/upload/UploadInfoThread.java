/*
 * Serializes the owner's items with JsonUtil.toJson, signs the request with the current epoch
 * milliseconds, and posts jsonstr, pkey and submittime as form fields. The outcome goes to the
 * owner's callback on this worker thread: onSuccess with the response and the original items, or
 * onFinish when the response is null.
 */
package app.analysis.upload;

import app.analysis.util.HttpUtil;
import app.analysis.util.JsonUtil;
import app.analysis.util.Logger2;
import app.analysis.util.Md5Util;
import app.prefs.CollectSettings;

class UploadInfoThread extends Thread {

    final UploadInfoTask owner;

    UploadInfoThread(UploadInfoTask task) {
        super();
        this.owner = task;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        // request signature: MD5 of the submit time plus the collect tag
        String key = Md5Util.md5(time + CollectSettings.collectTag);

        owner.jsonData = JsonUtil.toJson(owner.items);
        owner.params.put("jsonstr", owner.jsonData);
        owner.params.put("pkey", key);
        // submittime carries, as a decimal string, the same millisecond value that went into the
        // pkey digest.
        owner.params.put("submittime", "" + time);

        String response = HttpUtil.getInstance().post(
                "http://data.collector.example/CollectMobileData", owner.params);
        // Unlike the app-start thread, this thread logs before invoking the callback.
        if (response != null) {
            Logger2.info("analysis", "上传应用操作信息成功");
            owner.callback.onSuccess(response, owner.items);
        } else {
            Logger2.info("analysis", "上传应用操作信息失败");
            owner.callback.onFinish();
        }
    }
}
