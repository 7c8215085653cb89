/*
 * Opens a tapped reply row. Drafts (type 300) go to ReplyActivity with their floor value, and
 * other replies go to ArticleActivity. Position 0 is ignored, and position-1 indexes
 * cachedReplies, the list of drafts followed by server replies.
 */
package com.obdera.med.safe.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.ui.ReplyActivity;
import com.obdera.med.safe.user.ui.ArticleActivity;

class MyReplyItemClickListener implements AdapterView.OnItemClickListener
{
    final MyReplyView view;

    MyReplyItemClickListener(MyReplyView view)
    {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == 0)
            return;

        ReplyItem replyItem = this.view.cachedReplies.get(position - 1);
        if (replyItem.getType() == 300)
        {
            Intent intent = new Intent(this.view.context, ReplyActivity.class);
            Bundle data = new Bundle();
            data.putParcelable("replyItem", replyItem);
            data.putInt("floor", Integer.valueOf(replyItem.getFloor()));
            intent.putExtras(data);
            // Drafts start for a result with request code 100. Other replies use startActivity and
            // return no result.
            this.view.context.startActivityForResult(intent, 100);
        }
        else
        {
            Intent intent = new Intent(this.view.context, ArticleActivity.class);
            Bundle data = new Bundle();
            data.putParcelable("replyItem", replyItem);
            intent.putExtras(data);
            this.view.context.startActivity(intent);
        }
    }
}
