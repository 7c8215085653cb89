/*
 * Opens a topic from the second list on tap, taking the TopicItem from the row's tag or from its
 * thread_title child's tag; rows with no tag are ignored, and unlike the first list's listener, no
 * click is recorded before openArticle gets 1 and forumTopics.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.TopicItem;

class BabyPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final BabyPhotoTopicsActivity activity;

    BabyPhotoItemClickListener(BabyPhotoTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicItem topic = null;
        if (view instanceof TextView) {
            topic = (TopicItem) view.getTag();
        } else {
            TextView titleView = view.findViewById(R.id.thread_title);
            topic = (TopicItem) titleView.getTag();
        }
        if (topic == null) {
            return;
        }
        activity.openArticle(topic, 1, activity.forumTopics, position);
    }
}
