/*
 * Updates the home view's widgets from messages according to their what code: 102 shows a
 * new-reply prompt using the count in AppPreferences, 103 replaces the owner's topic list, and 104
 * or 109 with arg2 108 swap the list for the empty layout.
 */
package com.obdera.med.safe.app.view;

import android.os.Message;
import android.view.View;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.util.ArrayList;

class CardMessageHandler implements MessageCallback {
	final MainOtherView2 owner;
	
	CardMessageHandler(MainOtherView2 ow) {
		this.owner = ow;
	}

	@Override
	public void deliver(Message msg) {
		if (msg != null) {

			int tempErrorCode = msg.arg2;

			switch (msg.what) {
			case 102:
				// The count is read twice; a count of 3 yields the prompt text Hi，有3条新消息. A zero
				// count hides nothing and only resets lastUnreadCount.
				if (AppPreferences.getInstance()
						.getReplymyNum() > 0) {
					lastUnreadCount = AppPreferences.getInstance()
							.getReplymyNum();
					owner.loginPrompt.setVisibility(View.VISIBLE);
					owner.moreTextView.setText("Hi，有" + lastUnreadCount
							+ "条新消息");
				} else {
					lastUnreadCount = 0;
				}
				break;
			case 103:
				// loadingFlag is static on MainOtherView2: while it is set, one 103 message is
				// dropped and the flag is cleared, so the next one is applied.
				if (MainOtherView2.loadingFlag) {
					MainOtherView2.loadingFlag = false;
				} else {
					@SuppressWarnings("unchecked")
					ArrayList<TopicItem> topics = (ArrayList<TopicItem>) msg.obj;
					if (topics != null) {
						owner.showList();
						owner.footerLayout.setVisibility(View.VISIBLE);
						// Clearing and refilling keeps the same list object that the item click
						// listener indexes; a null payload leaves the list as it was.
						owner.topics.clear();
						owner.topics.addAll(topics);
						owner.refreshAdapter();
						owner.scrollView.smoothScrollTo(0, 0);
					}
				}
				break;
			case 104:
				if (tempErrorCode == 108) {
					owner.showList();
					owner.listView.setVisibility(View.GONE);
					owner.emptyLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 109:
				if (tempErrorCode == 108) {
					owner.showList();
					owner.listView.setVisibility(View.GONE);
					owner.emptyLayout.setVisibility(View.VISIBLE);
				}
				break;
			}

		}
	}

	private int lastUnreadCount;
}
