package com.obdera.med.safe.forum.request;

import android.os.Message;

import c.a.a.s.b_2;
import app.error.x;

/**
 * describe: 请求出错时的回调监听
 */
class ScanCourseErrorListener implements b_2 {

    final PostListRequest request;


    ScanCourseErrorListener(PostListRequest request) {
        this.request = request;
    }

    @Override
    public void a(x error) {

        // With no handler, the error is dropped silently.
        if (request.handler != null) {
            Message msg = new Message();
            msg.what = -2;
            // arg1 returns requestCode so the receiver can tell which list request failed.
            msg.arg1 = request.requestCode;
            request.handler.deliver(msg);

        }
    }
}
