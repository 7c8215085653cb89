/*
 * Opens the article for a tapped list row. The position is shifted past the headers into
 * topicList, and taps outside it, such as on headers or the footer, are ignored. A valid topic is
 * marked clicked in readRecordStore before openArticle starts the article pager at that index with
 * the whole list.
 */
package com.obdera.med.safe.faq.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.health.entity.TopicItem;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final FaqViewPagerFragment fragment;

    ListItemClickListener(FaqViewPagerFragment faqViewPagerFragment) {
        this.fragment = faqViewPagerFragment;
    }

    @SuppressLint({"ResourceAsColor"})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicItem topic = null;
        // the list has two header rows before the first topic
        int realPosition = position - 2;
        if (realPosition >= 0 && realPosition < fragment.topicList.size()) {
            topic = fragment.topicList.get(realPosition);
            if (topic != null) {
                fragment.adapter.notifyDataSetChanged();
                fragment.readRecordStore.markClicked(topic.getTopicId());
                fragment.openArticle(topic, realPosition, fragment.topicList);
            }

        }
    }
}
