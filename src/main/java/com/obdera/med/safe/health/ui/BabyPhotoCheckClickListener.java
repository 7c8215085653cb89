/*
 * Opens a topic from the first list on tap, taking the TopicItem from the row's tag, or from its
 * thread_title child's tag when the row is not a TextView; rows with no tag are ignored.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.TopicItem;

class BabyPhotoCheckClickListener implements AdapterView.OnItemClickListener {
    final BabyPhotoTopicsActivity activity;

    BabyPhotoCheckClickListener(BabyPhotoTopicsActivity activity) {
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
        // Recording the click before notifyDataSetChanged lets the row redraw in its clicked
        // state.
        activity.cacheManager.markClicked(topic.getTopicId());
        activity.myTopicsAdapter.notifyDataSetChanged();
        // Passes 0 and myTopics, where the second list's listener passes 1 and forumTopics.
        activity.openArticle(topic, 0, activity.myTopics, position);
    }
}
