package com.obdera.med.safe.faq.ui;

import com.obdera.med.safe.faq.entity.ReplyItem;

class ArticleReplyAddListener implements WjArticleActivity.ReplyCallback {
    final WjArticleActivity activity;

    ArticleReplyAddListener(WjArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReply(ReplyItem reply) {
        // The reply panel opens to answer the tapped reply.
        activity.replyTo(reply);
    }
}
