/*
 * Reports a failed post-list request to the PostListRequest's handler as message -2, with the
 * request code in arg1 so one handler can tell requests apart. Nothing is sent when no handler is
 * set.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.os.Message;


/**
 * describe: 请求出错时的回调监听
 */
class ScanCourseErrorListener implements Response.ErrorListener {

    final PostListRequest request;


    ScanCourseErrorListener(PostListRequest request) {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (request.handler != null) {
            Message msg = new Message();
            msg.what = -2;
            msg.arg1 = request.requestCode;
            request.handler.deliver(msg);

        }
    }
}
