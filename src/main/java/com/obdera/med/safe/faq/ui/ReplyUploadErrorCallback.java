package com.obdera.med.safe.faq.ui;

/**
 * An error reaches the handler as message 5 with a null obj.
 */
class ReplyUploadErrorCallback implements c.a.a.s.b_2 {

    final ReplyActivity activity;

    ReplyUploadErrorCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.a.a.x error) {
        this.activity.handler.sendEmptyMessage(5);
    }
}
