/*
 * Finishes a reply list load on the article screen. It first stops the matching list animation,
 * then passes what 0 to handleReplies or shows a toast for -1 and -2.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obdera.med.safe.ui.nav.MessageCallback;

class ListLoadResultHandler implements MessageCallback {
    final ArticleActivity activity;

    ListLoadResultHandler(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        // arg1 111 marks a refresh and also shows the footer hint. Any other arg1, such as 222,
        // ends a load-more.
        if (111 == msg.arg1) {
            activity.listView.setFootHintViewVisi(View.VISIBLE);
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }

        // The list indicator is stopped before this switch, so it ends even for an unlisted what.
        switch (msg.what) {
            case 0:
                activity.handleReplies(msg);
                break;

            case -1:
                Toast.makeText(activity.context, "没有最新数据", Toast.LENGTH_SHORT)
                        .show();
                break;
            case -2:
                Toast.makeText(activity.context, "获取数据异常", Toast.LENGTH_SHORT)
                        .show();
                break;

            default:
                break;
        }
    }
}
