package com.obdera.med.safe.forum.request;

import android.os.Message;

import c.a.a.s.b_2;
import app.error.x;

/**
 * A network error reports what -1, which is kept separate from the -2 used for an empty result.
 */
class SearchErrorListener implements b_2 {

    final TopicSearcher searcher;
    final int pid;


    SearchErrorListener(TopicSearcher searcher, int pid) {
        this.searcher = searcher;
        this.pid = pid;
    }

    @Override
    public void a(x error) {
        Message msg = new Message();
        msg.what = -1;
        msg.arg2 = pid;
        searcher.listener.deliver(msg);
    }
}
