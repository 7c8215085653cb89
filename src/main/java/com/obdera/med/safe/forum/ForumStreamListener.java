/*
 * Success listener for the board request. It parses the stream through the loader and delivers
 * what 100 when parsing returns data, or 101 when it returns null. A null stream or a missing
 * callback sends nothing.
 */
package com.obdera.med.safe.forum;

import com.android.volley.Response;
import android.os.Message;


import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.model.ResponseData;

import java.io.InputStream;

class ForumStreamListener implements Response.Listener<InputStream> {
    ForumLoader loader;

    ForumStreamListener(ForumLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(InputStream response) {
        if (response != null) {
            ResponseData boards = loader.parseForums(response);
            if (loader.callback != null) {
                Message msg = new Message();
                if (boards == null) {
                    msg.what = 101;
                } else {
                    msg.what = 100;
                    // forumDao is created by the parseForums call just above, so this read must
                    // come after it.
                    String forums = loader.forumDao.getForumIds();
                    AppPreferences.getInstance().setAllFormIds(forums);
                }
                loader.callback.deliver(msg);
            }
        }
    }
}
