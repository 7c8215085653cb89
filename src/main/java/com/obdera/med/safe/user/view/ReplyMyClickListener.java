/*
 * Handles the two tap targets of a row in the replies-to-me list, both looked up by position in
 * replyItems. Tapping the inner view opens ReplyActivity with the reply, and tapping the row opens
 * ArticleActivity. position indexes replyItems directly, with no header offset.
 */
package com.obdera.med.safe.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.ui.ReplyActivity;
import com.obdera.med.safe.forum.adapter.ReplyDetailAdapter;
import com.obdera.med.safe.user.ui.ArticleActivity;

/**
 * 单击列表项监听器
 */
class ReplyMyClickListener implements ReplyDetailAdapter.OnItemActionListener
{
    final ReplyMyView view;

    ReplyMyClickListener(ReplyMyView view)
    {
        this.view = view;
    }

    @Override
    public void onItemViewClick(int position, View v)
    {
        ReplyItem replyItem = this.view.replyItems.get(position);
        if (replyItem != null)
        {
            Intent intent = new Intent(this.view.context, ReplyActivity.class);
            // topicid is sent as the string form of getFloorNo and floor as getFloor, with the
            // whole reply under item.
            intent.putExtra("topicid", String.valueOf(replyItem.getFloorNo()));
            intent.putExtra("item", replyItem);
            intent.putExtra("floor", Integer.valueOf(replyItem.getFloor()));
            this.view.context.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(int position)
    {
        ReplyItem replyItem = this.view.replyItems.get(position);
        if (replyItem != null)
        {
            Intent intent = new Intent(this.view.context, ArticleActivity.class);
            Bundle data = new Bundle();
            data.putParcelable("replyItem", replyItem);
            intent.putExtras(data);
            this.view.context.startActivity(intent);
        }
    }
}
