package com.obdera.med.safe.faq.ui;

/**
 * An upload error still sends message 5, with a null obj.
 */
class UploadErrorCallback implements c.a.a.s.b_2 {

    final PostActivity activity;

    UploadErrorCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.x error) {
        this.activity.handler.sendEmptyMessage(5);
    }
}
