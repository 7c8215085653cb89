/*
 * Carries a list of items and a callback for one generic data upload. start() passes this object
 * to a new UploadInfoThread, which serializes the items and writes jsonData and params back here.
 */
package app.analysis.upload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadInfoTask {

    List<?> items;
    UploadCallback callback;
    String jsonData;
    Map<String, String> params = new HashMap<String, String>();

    public UploadInfoTask(List<?> items, UploadCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    public void start() {
        new UploadInfoThread(this).start();
    }
}
