/*
 * Removes a topic chosen for deletion in the question-list menu, first from the shown rows and
 * then from the server-topic cache and store or from the local drafts. It then updates the adapter
 * and the empty view. owner is the long-click listener that opened the menu, and all list state is
 * reached through owner.view.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.R;
import android.app.Activity;

import com.obdera.med.safe.faq.view.TopicMenuPopup;
import com.obdera.med.safe.health.entity.TopicItem;

/**
 * 删除主题贴操作监听器
 */
class MyQuestionDeleteListener implements TopicMenuPopup.TopicMenuListener
{
    final MyQuestionItemLongClickListener owner;

    MyQuestionDeleteListener(MyQuestionItemLongClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void showMessage(String message)
    {
        // The toast text is fixed, and the message passed in is not shown.
        this.owner.view.loadingTip.showToast((Activity) this.owner.view.context, R.drawable.toast_info, "主题贴删除失败");
    }

    @Override
    public void onTopicSelected(TopicItem topicItem)
    {
        // Only a topic still in topics is handled, so deleting the same item a second time does
        // nothing.
        if (this.owner.view.topics.contains(topicItem))
        {
            this.owner.view.topics.remove(topicItem);
            // A topic id of 200 marks a draft here, as it does in the click listener. Any other id
            // is a server topic and is dropped from cachedTopics and from both topicStore lists.
            if (topicItem.getTopicId () != 200)
            {
                this.owner.view.loadingTip.showToast((Activity) this.owner.view.context, R.drawable.user_toast_tip, "主题贴已删除");
                this.owner.view.cachedTopics.remove(topicItem);
                this.owner.view.topicStore.removeTopic(topicItem.getTopicId());
                this.owner.view.topicStore.removeMemberTopic(topicItem.getTopicId());
            }
            else
            {
                this.owner.view.localTopics.remove(topicItem);
                this.owner.view.topicStore.deleteDraft(topicItem);
                this.owner.view.loadingTip.showToast((Activity) this.owner.view.context, R.drawable.user_toast_tip, "草稿已删除");
            }
            if (this.owner.view.topics != null)
                this.owner.view.adapter.notifyDataSetChanged();
            this.owner.view.updateEmptyView();
        }
    }
}
