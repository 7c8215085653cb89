/*
 * Opens a tapped row of the question list. Drafts go to PostActivity for editing, and server
 * topics go to WjArticleActivity together with cachedTopics and the topic's index in it. Position
 * 0 is ignored, and position-1 indexes topics.
 */
package com.obdera.med.safe.user.view;

import com.obdera.med.safe.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.TopicItem;

import app.util.UrlUtils;

/**
 * 单击监听器
 */
class MyQuestionItemClickListener implements AdapterView.OnItemClickListener
{
    final MyQuestionView view;
    final int position;

    /**
     * position is the number of leading list rows that are not server topics. The start index into
     * cachedTopics is worked out from the current drafts when a row is clicked.
     */
    MyQuestionItemClickListener(MyQuestionView view, int position)
    {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View textView, int position, long id)
    {
        // The adapter is notified first, even when the click is then ignored.
        this.view.adapter.notifyDataSetChanged();
        if ((this.view.topics == null) || (this.view.topics.size() == 0))
            return;

        if (position < 1)
            return;

        TopicItem topicItem = this.view.topics.get(position - 1);
        // A draft whose author equals a non-empty lastTime counts as still being posted, and only
        // a toast is shown.
        if (topicItem.getTopicId() == 200)
        {
            if ((UrlUtils.isNotEmpty(this.view.lastTime)) && (topicItem.getAuthor().equals(this.view.lastTime)))
            {
                this.view.loadingTip.showToast((Activity) this.view.context, R.drawable.user_toast_tip, "正在处理发帖中，请稍后~");
                return;
            }
            // 草稿，直接跳到发帖页面
            Intent postIntent = new Intent(this.view.context, PostActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("topic", topicItem);
            postIntent.putExtras(bundle);
            ((Activity) this.view.context).startActivityForResult(postIntent, 100);
        }
        else if (topicItem != null)
        {
            // The topic is marked as clicked in questionStore before the reader opens.
            this.view.questionStore.markClicked(topicItem.getTopicId());
            Intent intent = new Intent(this.view.context, WjArticleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("topic", topicItem);
            bundle.putParcelableArrayList("list", this.view.cachedTopics);
            bundle.putInt("type", 2);
            // startIndex maps the row into cachedTopics by subtracting the drafts listed before
            // it. For example, with two drafts first, position 4 is topics index 3, the drafts
            // counted come to 2, and startIndex is 1.
            int drafts = 0;
            for (int i = 0; i < position - 1; i++)
                if (this.view.topics.get(i).getTopicId() == 200)
                    drafts++;
            bundle.putInt("startIndex", position - 1 - drafts);
            intent.putExtras(bundle);
            ((Activity) this.view.context).startActivityForResult(intent, 200);
        }
        else
            Toast.makeText(this.view.context, "点击数据为空", Toast.LENGTH_LONG).show();
    }
}
