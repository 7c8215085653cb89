package com.obdera.med.safe.forum;

import android.os.Message;

import app.error.ApiException;
import app.net.core.PreSetClickListener;

/**
 * Any network error becomes message code 101, the same code a failed parse sends.
 */
class ForumErrorListener implements PreSetClickListener.ErrorListener {
    ForumLoader loader;

    ForumErrorListener(ForumLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(ApiException error) {
        if (loader.callback != null) {
            Message msg = new Message();
            msg.what = 101;
            loader.callback.deliver(msg);
        }
    }
}
