/*
 * Opens WjArticleActivity for a banner page's topic, passing its position, the whole banner list
 * and type 7. Unlike list taps, it starts the activity without asking for a result.
 */
package com.obdera.med.safe.faq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.med.safe.faq.ui.WjArticleActivity;

class TopicClickListener implements View.OnClickListener {
    final TopicItemView owner;

    TopicClickListener(TopicItemView topicItemView) {
        this.owner = topicItemView;
    }

    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, WjArticleActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("topic", owner.topic);
        b.putInt("startIndex", owner.position);
        b.putParcelableArrayList("list", owner.topicList);
        b.putInt("type", 7);
        intent.putExtras(b);
        owner.activity.startActivity(intent);
    }
}
