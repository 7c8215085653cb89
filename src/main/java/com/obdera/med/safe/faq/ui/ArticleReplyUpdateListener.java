/*
 * Passes a new reply to the fragment on the article pager's current page: it asks the pager
 * adapter for the item at the current position and casts it to WjArticleViewFragment.
 */
package com.obdera.med.safe.faq.ui;

import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.view.WjArticleViewFragment;

class ArticleReplyUpdateListener implements WjArticleActivity.ReplyActionListener {
    final WjArticleActivity activity;

    ArticleReplyUpdateListener(WjArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReply(ReplyItem reply) {
        ((WjArticleViewFragment)(activity.viewPager.getAdapter().instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem()))).addReply(reply);
    }
}
