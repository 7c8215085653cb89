/*
 * Applies ArticleDetailCallback's messages to WjArticleViewFragment on the handler's thread. arg1
 * 1 stores the topic and refreshes the follow button through fragmentCallback. arg1 2 stores the
 * detail, fills the header and reply count unless viewType is 1, and shows the content.
 */
package com.obdera.med.safe.faq.view;

import android.os.Handler;
import android.os.Message;

import com.obdera.med.safe.health.entity.PostInfo;
import com.obdera.med.safe.health.entity.TopicItem;

class ArticleHandler extends Handler {

    final WjArticleViewFragment fragment;

    ArticleHandler(WjArticleViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            this.fragment.topic = ((TopicItem) msg.obj);
            if(this.fragment.topic!=null){
                this.fragment.fragmentCallback.refreshFollowState(this.fragment.topic);
            }
        }else if (msg.arg1 == 2) {
            this.fragment.topicDetail = ((PostInfo) msg.obj);
            if (this.fragment.topicDetail != null) {
                if(this.fragment.viewType!=1){
                    // Sort order 1 shows a fixed anonymous name instead of the topic summary.
                    if (this.fragment.topicDetail.getSortOrder() == 1) {
                        this.fragment.headerTextView.setText("匿名火星人");
                    } else {
                        this.fragment.headerTextView.setText(this.fragment.topic.getSummary());
                    }
                    // Concatenating with "" turns the count into a CharSequence, so setText shows
                    // the number instead of treating the int as a resource id.
                    this.fragment.viewCountView.setText(""+this.fragment.topicDetail.getReplyCount());
                }
                this.fragment.showTopicContent(this.fragment.topicDetail);
            }
        }
    }
}
