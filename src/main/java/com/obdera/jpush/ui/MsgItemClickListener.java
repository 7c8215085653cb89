/*
 * Handles a tap on a message. It takes the message from the fragment's msgList by position,
 * updates its history entry with the flag true, then passes it to MessageDispatcher.
 */
package com.obdera.jpush.ui;

import app.pushlist.MessageAdapter;
import app.push.PushMessage;

import com.obdera.jpush.core.MessageDispatcher;
import com.obdera.jpush.core.MessageHistory;

class MsgItemClickListener implements MessageAdapter.OnPositionClickListener {
	final MsgInfoFragment fragment;

	MsgItemClickListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositionClick(int position) {
		PushMessage info = fragment.msgList.get(position);

		MessageHistory.updateHistory(fragment.context, info, true);
		MessageDispatcher.dispatchMessage(fragment.context, info);
	}
	
}
