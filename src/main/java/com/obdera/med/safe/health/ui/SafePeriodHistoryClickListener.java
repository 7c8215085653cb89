/*
 * Handles taps on the topic list. It takes the TopicItem stored as a view tag and records the
 * click in topicStore. It then refreshes the adapter and opens the article with mode 0 over
 * topicItems at the tapped position.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.TopicItem;

/**
 * 文章列表条目点击
 */
class SafePeriodHistoryClickListener implements AdapterView.OnItemClickListener {
    final CommonSafePeriodActivity activity;

    SafePeriodHistoryClickListener(CommonSafePeriodActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TopicItem item;
        // The row is either the title TextView itself or a layout holding R.id.title_tv; in both
        // cases the tag must be a TopicItem.
        if (view instanceof TextView) {
            item = (TopicItem) view.getTag();
        } else {
            TextView textView = (TextView) view.findViewById(R.id.title_tv);
            item = (TopicItem) textView.getTag();
        }
        // Rows without a tag are ignored, so nothing is marked or opened.
        if (item == null) {
            return;
        }
        int key = item.getTopicId();
        activity.topicStore.markClicked(key);
        activity.listAdapter.notifyDataSetChanged();
        activity.openArticle(item, 0, activity.topicItems, position);
    }
}
