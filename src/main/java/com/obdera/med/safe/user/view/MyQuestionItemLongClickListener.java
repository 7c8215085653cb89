/*
 * Shows TopicMenuPopup at the bottom of the question content for a long-pressed row and routes the
 * delete result to MyQuestionDeleteListener. position is fixed at construction and is subtracted
 * from the row index before that index is handed to the popup.
 */
package com.obdera.med.safe.user.view;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.view.TopicMenuPopup;
import com.obdera.med.safe.health.entity.TopicItem;

class MyQuestionItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final MyQuestionView view;
    final int position;
    private PopupWindow popup;

    MyQuestionItemLongClickListener(MyQuestionView view, int position)
    {
        this.view = view;
        this.position = position;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions outside 1..topics.size() return false, so the long press is not consumed.
        // Position 0 is not a topic row.
        if (position - 1 < 0 || position - 1 >= this.view.topics.size())
        {
            return false;
        }
        TopicItem topicItem = this.view.topics.get(position - 1);
        // The index given to the popup is position-1-this.position. For example, row 5 with
        // this.position 2 gives 2.
        this.popup = new TopicMenuPopup(this.view.context, position - 1 - this.position, topicItem, this.view.cachedTopics, new MyQuestionDeleteListener(this));
        this.popup.showAtLocation((View) this.view.rootView.findViewById(R.id.questioncontent), Gravity.BOTTOM, 0, 0);
        this.popup.setOnDismissListener(new MyQuestionPopupDismissListener(this));
        return true;
    }
}
