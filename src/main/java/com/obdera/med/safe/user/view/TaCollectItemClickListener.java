/*
 * Opens a tapped collected topic in WjArticleActivity, passing collectedTopics, type 3 and the
 * topic's index as startIndex. Position 0 is ignored, and position-1 indexes collectedTopics.
 */
package com.obdera.med.safe.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.TopicItem;

/**
 * 单击监听器
 */
class TaCollectItemClickListener implements AdapterView.OnItemClickListener
{
    final TaCollectView view;

    TaCollectItemClickListener(TaCollectView view)
    {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View textView, int position, long id)
    {
        // The adapter is notified on every click, before the empty and position checks.
        this.view.adapter.notifyDataSetChanged();
        if ((this.view.collectedTopics == null) || (this.view.collectedTopics.size() == 0))
            return;

        if (position < 1)
            return;

        TopicItem topicItem = this.view.collectedTopics.get(position - 1);
        Intent intent = new Intent(this.view.context, WjArticleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("topic", topicItem);
        bundle.putParcelableArrayList("list", this.view.collectedTopics);
        bundle.putInt("type", 3);
        bundle.putParcelable("topic", topicItem);
        // This list has no drafts, so startIndex is just the row index; for example, position 3
        // gives 2.
        bundle.putInt("startIndex", position - 1);
        intent.putExtras(bundle);
        // Started for a result with request code 200 through the view's own
        // startActivityForResult.
        this.view.startActivityForResult(intent, 200);
    }
}
