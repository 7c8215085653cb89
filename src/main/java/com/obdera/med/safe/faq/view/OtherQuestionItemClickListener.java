/*
 * Opens the article screen for a tapped topic. It marks the topic as clicked and passes the topic,
 * the whole item list and its index, so the next screen can start from the tapped item. The result
 * comes back with request code 200.
 */
package com.obdera.med.safe.faq.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.TopicItem;

/**
 * item点击事件的监听类
 */
class OtherQuestionItemClickListener implements AdapterView.OnItemClickListener {
	
	
	final OtherQuestionView view;
	
	OtherQuestionItemClickListener(OtherQuestionView view) {
		this.view = view;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.view.items == null || this.view.items.size() == 0)
			return;
		// List position 0 is skipped and the rest shift down by one, so list position 1 reads
		// items index 0.
		if (position < 1)
			return;
		// 点击更新适配器
		this.view.adapter.notifyDataSetChanged();
		// 获取当前item主题
		position = position - 1;
		TopicItem topic = this.view.items.get(position);
		if (topic != null) {
			this.view.topicTracker.markClicked(topic.getTopicId());
			Intent intent = new Intent(this.view.context,
					WjArticleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("topic", topic);
			// The full list travels with the intent together with startIndex.
			bundle.putParcelableArrayList("list", this.view.items);
			bundle.putInt("type", -2);
			bundle.putInt("startIndex", position);
			intent.putExtras(bundle);
			((Activity) this.view.context).startActivityForResult(
					intent, 200);
		} else {
			Toast.makeText(this.view.context, "点击数据为空", Toast.LENGTH_LONG).show();
		}
		return;
	}

}
