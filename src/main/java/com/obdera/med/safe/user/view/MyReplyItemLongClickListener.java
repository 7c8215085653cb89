/*
 * Shows ReplyOptionsPopup at the bottom of the reply view for a long-pressed row and sends the
 * user's choice to MyReplyDeleteListener.
 */
package com.obdera.med.safe.user.view;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.entity.ReplyItem;

class MyReplyItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final MyReplyView view;
    private PopupWindow popup;

    MyReplyItemLongClickListener(MyReplyView view)
    {
        this.view = view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position 0 returns false and the press is not consumed. Any other position indexes
        // cachedReplies at position-1.
        if (position == 0)
        {
            return false;
        }
        ReplyItem replyItem = this.view.cachedReplies.get(position - 1);
        this.popup = new ReplyOptionsPopup(this.view.context, replyItem, new MyReplyDeleteListener(this));
        this.popup.showAtLocation((View) this.view.rootView.findViewById(R.id.myReplyView), Gravity.BOTTOM, 0, 0);
        this.popup.setOnDismissListener(new MyReplyPopupDismissListener(this));
        return true;
    }
}
