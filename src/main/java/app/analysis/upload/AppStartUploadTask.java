/*
 * Holds the inputs and shared state for one upload of app-run records. The constructor captures
 * the list and callback and fetches an AppRunInfo from SyncManager's context and config. start()
 * then hands the whole object to a new AppStartUploadThread, which fills content and params and
 * reports back through the callback.
 */
package app.analysis.upload;

import app.bean.AppRunInfo;
import app.sync.SyncManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppStartUploadTask {

    List<AppRunInfo> appRunList = null;
    UploadCallback callback;
    String content;
    Map<String, String> params = new HashMap<String, String>();
    AppRunInfo sdkInfo;

    public AppStartUploadTask(List<AppRunInfo> appRunList, UploadCallback callback) {
        this.appRunList = appRunList;
        this.callback = callback;
        // SyncManager.context and SyncManager.config must already be set here, because the info is
        // fetched at construction and not when the thread runs.
        this.sdkInfo = AppRunInfo.getInstance(SyncManager.context, SyncManager.config);
    }

    /**
     * Each call starts another thread that writes into this same params map and content field.
     */
    public void start() {
        new AppStartUploadThread(this).start();
    }
}
