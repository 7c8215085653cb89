/*
 * Opens the article screen for a tapped topic row, first dimming that row's title colours and
 * recording the topic id in the owner's forum cache.
 */
package com.obdera.med.safe.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.TopicItem;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
	final MainOtherView2 owner;
	
	TopicItemClickListener(MainOtherView2 ow) {
		this.owner = ow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		// isForumMode is set on every tap, even when the checks below return early.
		WjArticleActivity.isForumMode = true;
		// Position 0, or an empty or null topic list, returns before any view is touched.
		if ((this.owner.topics == null) || (this.owner.topics.size() <= 0) || (position <= 0)) {
			return;
		}
		TextView titleTextView = (TextView) v
				.findViewById(R.id.reply_me_title_tv);
		TextView headTextView = (TextView) v
				.findViewById(R.id.biaoti);
		headTextView.setTextColor(this.owner.context.getResources()
				.getColor(R.color.background_topic_title_readed));
		titleTextView
				.setTextColor(this.owner.context.getResources()
						.getColor(R.color.background_topic_title_readed));

		// The position is offset by one because the list has a header row at index 0. The
		// check above returns early for the header row, before any item text is recolored.
		TopicItem topic = this.owner.topics
				.get(position - 1);

		if (topic != null) {
			this.owner.forumCache.markClicked(topic.getTopicId());

			// The bundle carries the topic, its list index, the whole list and type 8. The owner's
			// context is cast to Activity, so it must be one, and request code 200 lets that
			// Activity recognise the result.
			Intent intent = new Intent(this.owner.context,
					WjArticleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("topic", topic);
			bundle.putInt("startIndex", position - 1);
			bundle.putParcelableArrayList("list", this.owner.topics);
			bundle.putInt("type", 8);

			intent.putExtras(bundle);
			((Activity) this.owner.context).startActivityForResult(intent,
					200);
		}
	}
}
