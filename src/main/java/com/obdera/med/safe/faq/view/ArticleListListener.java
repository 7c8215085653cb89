/*
 * Turns list gestures into reply requests. Refresh starts at offset 0 with code 111, and load-more
 * starts at the current reply count with code 222. ArticleListCallback uses these codes to stop
 * the matching indicator.
 */
package com.obdera.med.safe.faq.view;

import com.obdera.med.safe.view.xlistview.XListView;

class ArticleListListener implements XListView.XListViewListener {

    final WjArticleViewFragment fragment;

    ArticleListListener(WjArticleViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.requestReplies(this.fragment.replies.size(), 222);
    }

    @Override
    public void onRefresh() {
        this.fragment.requestReplies(0, 111);
    }
}
