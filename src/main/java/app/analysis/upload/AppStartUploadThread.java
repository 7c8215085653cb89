/*
 * Runs on its own thread to sign, build and post the app-run upload for its owner task. It writes
 * the JSON and the form fields back into the owner's content and params before posting. A non-null
 * response goes to onSuccess with the original list, and a null one goes to onFinish; both
 * callbacks run on this worker thread.
 */
package app.analysis.upload;

import app.analysis.util.HttpUtil;
import app.analysis.util.JsonUtil;
import app.analysis.util.Logger2;
import app.analysis.util.Md5Util;
import app.util.DateUtils;

class AppStartUploadThread extends Thread {

    final AppStartUploadTask owner;

    AppStartUploadThread(AppStartUploadTask task) {
        super();
        this.owner = task;
    }

    @Override
    public void run() {
        String time = DateUtils.currentDateTime();
        // pkey is the MD5 hex of the timestamp string followed by a fixed suffix, and the same
        // time value is also sent as the time field.
        String key = Md5Util.md5(time + "YOUR_PKEY_SALT");

        owner.content = JsonUtil.buildAppRunJson(owner.appRunList);

        owner.params.put("time", time);
        owner.params.put("pkey", key);
        owner.params.put("appkey", owner.sdkInfo.getDeviceId());
        owner.params.put("content", owner.content);

        String response = HttpUtil.getInstance().post(
                "http://manage.mobile.analytics.example/analysisApi/batchUploadBaseInfo.shtm", owner.params);
        // Only a null response counts as failure, and onFinish is not called after a success.
        if (response != null) {
            owner.callback.onSuccess(response, owner.appRunList);
            Logger2.info("analysis", "上传应用启动信息成功");
        } else {
            owner.callback.onFinish();
            Logger2.info("analysis", "上传应用启动信息失败");
        }
    }
}
