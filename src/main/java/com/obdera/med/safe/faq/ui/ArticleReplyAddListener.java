package com.obdera.med.safe.faq.ui;

import com.obdera.med.safe.faq.entity.ReplyItem;

class ArticleReplyAddListener implements WjArticleActivity.ReplyCallback {
    final WjArticleActivity activity;

    ArticleReplyAddListener(WjArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReply(ReplyItem reply) {
        // Adds the new reply to the activity's reply panel.
        activity.replyPanel.addReply(reply);
    }
}
