/*
 * Removes a reply chosen for deletion in ReplyOptionsPopup. It takes the reply out of
 * cachedReplies, the shown rows, and then either out of replies and replyDao or, for drafts, out
 * of localReplies and replyStore. Afterwards it notifies the adapter and updates the empty view.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.entity.ReplyItem;

class MyReplyDeleteListener implements ReplyOptionsPopup.ReplyActionListener
{
    final MyReplyItemLongClickListener owner;

    MyReplyDeleteListener(MyReplyItemLongClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onMessage(String msg)
    {
        // The toast text is fixed, and msg is not shown.
        this.owner.view.loadingTip.showToast(this.owner.view.context, R.drawable.toast_info, "删除失败");
    }

    @Override
    public void onReplySelected(ReplyItem replyItem)
    {
        // Only a reply still in cachedReplies is handled, so a repeated delete is ignored.
        if (this.owner.view.cachedReplies.contains(replyItem))
        {
            this.owner.view.cachedReplies.remove(replyItem);
            // A type of 300 marks a draft, which MyReplyItemClickListener also uses to send such
            // rows to ReplyActivity.
            if (replyItem.getType() != 300)
            {
                this.owner.view.loadingTip.showToast(this.owner.view.context, R.drawable.user_toast_tip, "回帖已删除");
                this.owner.view.replies.remove(replyItem);
                this.owner.view.replyDao.deletePost(replyItem.getType());
            }
            else
            {
                this.owner.view.loadingTip.showToast(this.owner.view.context, R.drawable.user_toast_tip, "该草稿已删除");
                this.owner.view.localReplies.remove(replyItem);
                this.owner.view.replyStore.deleteReplyDraft(replyItem);
            }
            if (this.owner.view.cachedReplies != null)
                this.owner.view.adapter.notifyDataSetChanged();
            this.owner.view.updateEmptyView();
        }
    }
}
