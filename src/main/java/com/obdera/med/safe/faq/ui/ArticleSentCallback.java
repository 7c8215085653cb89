package com.obdera.med.safe.faq.ui;

import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;

import java.util.ArrayList;

/**
 * Runs when an article has been sent: closes the loading dialog, always shows the success toast,
 * then adds any returned topics.
 */
class ArticleSentCallback implements MessageCallback {
	final WjArticleActivity activity;

	ArticleSentCallback(WjArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void deliver(Message msg) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		new ToastHelper().showToast(activity, R.drawable.icon_success, "新鲜帖子已送上，记得分享哟");
		// msg.obj is expected to hold an ArrayList of TopicItem; null or empty skips the list
		// update.
		ArrayList<TopicItem> topics = (ArrayList<TopicItem>) msg.obj;
		if (topics != null && !topics.isEmpty()) {
			ArrayList<TopicItem> dataTemp = activity.filterNewTopics(topics);
			// appendTopics gets only a non-empty result of filterNewTopics.
			if (dataTemp.size() > 0) {
				activity.appendTopics(dataTemp);
			}
		}
	}
}
