package com.obdera.jpush.ui;

import android.view.View;
import android.widget.AdapterView;

import app.push.PushMessage;

import com.obdera.jpush.core.MessageHistory;

class MsgLongClickListener implements AdapterView.OnItemLongClickListener {
	final MsgInfoFragment fragment;

	MsgLongClickListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 长按删除该条消息（下拉刷新的头部和加载更多的底部不是消息）
		Object item = parent.getItemAtPosition(position);
		if (item instanceof PushMessage) {
			MessageHistory.deleteHistory(fragment.context, (PushMessage) item);
			fragment.showMessageList();
		}
		return true;
	}
}
