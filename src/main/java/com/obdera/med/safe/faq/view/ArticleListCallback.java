package com.obdera.med.safe.faq.view;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obdera.med.safe.ui.nav.MessageCallback;

/**
 * Handles reply list results; arg1 111 marks a load-more request and any other value a refresh.
 */
class ArticleListCallback implements MessageCallback {

    final WjArticleViewFragment fragment;

    ArticleListCallback(WjArticleViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(Message msg) {
        // The list's loading state is stopped before the result is checked, so it ends even on
        // errors: a refresh (111) stops the header, a further page the footer.
        if (111 == msg.arg1) {
            this.fragment.listView.setFootHintViewVisi(View.VISIBLE);
            this.fragment.listView.stopRefresh();

        } else {
            this.fragment.listView.stopLoadMore();

        }
        switch (msg.what) {
            case 0:
                this.fragment.handleReplyMessage(msg);
                break;
            case -1:
                Toast.makeText(this.fragment.context, "没有最新数据", Toast.LENGTH_SHORT).show();

                break;
            case -2:
                Toast.makeText(this.fragment.context, "获取数据异常", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
