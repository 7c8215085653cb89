/*
 * Receives an upload thread's outcome: onSuccess gets the response and the list that was sent, and
 * onFinish is called when the post returned null.
 */
package app.analysis.upload;

import java.util.List;

public interface UploadCallback {
    void onSuccess(String response, List<?> data);
    void onFinish();
}
