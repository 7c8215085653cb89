package com.obdera.med.safe.forum.request;

import android.os.Message;

import c.a.a.s.b_2;
import app.error.x;

class TopicErrorListener implements b_2 {

    final TopicLoader loader;


    TopicErrorListener(TopicLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(x error) {
        // A network error reports what -2, which is distinct from the -1 that deliverResult uses
        // for a missing result.
        if (loader.listener != null) {
            Message msg = new Message();
            msg.what = -2;
            loader.listener.deliver(msg);
        }
    }
}
