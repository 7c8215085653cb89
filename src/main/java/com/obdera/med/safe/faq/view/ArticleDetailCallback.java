/*
 * Handles the article detail response for WjArticleViewFragment. On success it caches the detail,
 * records type-1 topics through cacheManager, and posts results to the fragment's handler. arg1 1
 * carries the topic to refresh the follow button, and arg1 2 carries the detail to fill the views.
 * Error -2 shows a toast, and -1 is ignored.
 */
package com.obdera.med.safe.faq.view;

import android.os.Message;
import android.widget.Toast;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.health.entity.PostInfo;
import com.obdera.med.safe.ui.nav.MessageCallback;

class ArticleDetailCallback implements MessageCallback {

    final WjArticleViewFragment fragment;

    ArticleDetailCallback(WjArticleViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(Message msg) {
        switch (msg.what) {
            case 0:
                ResponseData responseData = (ResponseData) msg.obj;
                this.fragment.topicDetail = ((PostInfo) responseData.getData());
                // A null payload skips caching and both messages, so the screen keeps what it
                // already shows.
                if (this.fragment.topicDetail != null) {
                    this.fragment.cacheHelper.saveTui(this.fragment.topicDetail);
                    if (this.fragment.topicDetail.getType() == 1) {
                        this.fragment.cacheManager.addFavorite(this.fragment.topic.getTopicId(), this.fragment.topic.getRank(), this.fragment.configKey);
                        // The follow refresh is sent only when viewType is not 1. The detail
                        // message below is sent either way.
                        if(this.fragment.viewType!=1){
                            Message message = new Message();
                            message.obj = this.fragment.topic;
                            message.arg1 = 1;
                            this.fragment.handler.sendMessage(message);
                        }
                    }
                    this.fragment.topicDetail.setAuthor(this.fragment.topic.getTitle());
                    Message message = new Message();
                    message.obj = this.fragment.topicDetail;
                    message.arg1 = 2;
                    this.fragment.handler.sendMessage(message);
                }

                break;
            case -1:
                break;
            case -2:
                Toast.makeText(this.fragment.context, "获取数据异常", Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
