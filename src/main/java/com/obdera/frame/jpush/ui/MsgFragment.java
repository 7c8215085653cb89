/*
 * Message list backed by a content provider whose URI comes from the URI_JPUSH_HISTORY
 * configuration entry. onCreate registers a content observer driven by MsgHandler, and onDestroy
 * unregisters it. onResume requeries the rows newest first. A tapped row is turned into a Command
 * by CommandFactory and run by CommandInvoker.
 */
package com.obdera.frame.jpush.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.jpush.adapter.MsgAdapter;
import com.obdera.frame.jpush.core.Command;
import com.obdera.frame.jpush.core.CommandFactory;
import com.obdera.frame.jpush.core.CommandInvoker;
import com.obdera.frame.log.Logger;

/**
 * 
 * <dl>
 * <dt>MsgFragment.java</dt>
 * <dd>Description: 消息列表UI</dd>
 * </dl>
 * 
 */

public class MsgFragment extends BaseListFragment {

	private MsgContentObserver contentObserver;
	private Handler handler = new MsgHandler(this);
	private Uri uri;
	private MsgAdapter adapter;
	private Cursor cursor; // 用来显示数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setEmptyMessage("暂无消息");
		uri = Uri.parse(ConfigManager.getInstance().getProperties().getProperty("URI_JPUSH_HISTORY"));
		final ContentResolver cr = this.getActivity().getContentResolver();
		contentObserver = new MsgContentObserver(handler);
		// Passing true also reports changes to URIs below this one.
		cr.registerContentObserver(uri, true, contentObserver);
	}

	@Override
	public void onDestroy() {
		// The cursor and observer are released here, matching their creation in refreshCursor and
		// onCreate.
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		if (contentObserver != null) {
			this.getActivity().getContentResolver().unregisterContentObserver(contentObserver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.refreshCursor();
	}

	public void refreshCursor() {
		// The old cursor is closed before it is replaced, so repeated requeries do not leak
		// earlier cursors.
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		cursor = this.getActivity().getContentResolver().query(uri, null, null, null, "pushDate DESC");
		adapter = null;
		getListView().setAdapter(adapter);
		this.registerForContextMenu(getListView());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		executeCommand(position);
	}

	public void executeCommand(int position) {
		// This local cursor is the row at position, separate from the field; its action, data,
		// msg_id and title columns feed the command.
		Cursor cursor = (Cursor) getListView().getItemAtPosition(position);
		String action = cursor.getString(cursor.getColumnIndex("action"));
		String data = cursor.getString(cursor.getColumnIndex("data"));
		String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		Command command = CommandFactory.create(action, data, msgId);
		// The title is set on the built command because the factory takes only the action, data
		// and message id.
		command.msgTitle = title;
		CommandInvoker.invoke(this.getActivity(), command);
		Logger.debug("jpush", String.format("exeCommand action=%s,data=%s,msgId=%s.", action, data, msgId));
	}
}
