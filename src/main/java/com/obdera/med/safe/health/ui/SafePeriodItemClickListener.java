/*
 * Handles taps on the post list. It reads the TopicItem tagged on the row, or on its
 * R.id.thread_title view, and opens it with mode 1 over postItems. Unlike the topic-list listener
 * it records no click and does not refresh the adapter.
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
class SafePeriodItemClickListener implements AdapterView.OnItemClickListener {
    final CommonSafePeriodActivity activity;

    SafePeriodItemClickListener(CommonSafePeriodActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TopicItem item;
        if (view instanceof TextView) {
            item = (TopicItem) view.getTag();
        } else {
            TextView textView = (TextView) view.findViewById(R.id.thread_title);
            item = (TopicItem) textView.getTag();
        }
        // An untagged row opens nothing.
        if (item == null) {
            return;
        }
        activity.openArticle(item, 1, activity.postItems, position);
    }
}
