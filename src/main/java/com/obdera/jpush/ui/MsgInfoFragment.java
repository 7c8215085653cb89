/*
 * Shows push messages from local history in a list that reveals six messages per loaded page and
 * uses pull-to-load for more, switching among progress, error and empty pagers. On view creation
 * it binds the views and then calls loadMessages. When the network is up, it shows progress and
 * queues a list request whose error listener can fall back to stored history. When offline, it
 * shows the error pager and any stored history. If the config flag ONLINE_MESSAGE_FLAG is "1", the
 * request is skipped and history is shown directly.
 */
package com.obdera.jpush.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutRes;
import app.res.IdRes;
import app.pushlist.MessageAdapter;
import app.push.PushMessage;
import app.push2.MessageListRequest;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.view.xlistview.XListView;
import app.store.ConfigManager;
import app.util.NetworkUtils;
import com.obdera.jpush.core.MessageHistory;

import java.util.ArrayList;

/**
 * Fragment的子类，消息列表的Fragment
 */
@SuppressLint("ValidFragment")
public class MsgInfoFragment extends BaseMsgPagerFragment {

	private String product;
	private XListView listView;

	private MessageListRequest pushRequest;
	private MessageAdapter msgAdapter;
	private String account;

	ArrayList<PushMessage> msgList;
	LoadMsgProgress progressPager;
	LoadErrMsgPager errorPager;
	private NoneMsgPager emptyPager;

	private Context appContext;

	public MsgInfoFragment() {
	}

	private void requestPushList() {

		final String onlineflagString = ConfigManager.getInstance().getProperties()
				.getProperty("ONLINE_MESSAGE_FLAG");

		if ("1".equals(onlineflagString)) {
			hideLoading();
			showMessageList();
			return;
		}

		// Any earlier request is cancelled so that only the newest request's listeners update the
		// views.
		if (null != pushRequest) {
			pushRequest.cancel();
		}

		pushRequest = null;

		pushRequest = new MessageListRequest(appContext, account, product,
				pageIndex, pageSize, new MsgErrorListener(
						MsgInfoFragment.this),
				new MsgListResponseListener(MsgInfoFragment.this));
		BaseApplication.getInstance().addToRequestQueue(pushRequest);

	}

	private void hideLoading() {
		progressPager.setVisibility(View.GONE);
	}

	private void showLoading() {
		progressPager.setVisibility(View.VISIBLE);
	}

	public void showMessageList() {

		msgList = MessageHistory.loadHistory(appContext);

		ArrayList<PushMessage> pushMessageList = new ArrayList<PushMessage>();

		// With no stored messages the list is hidden, and the empty pager appears only while the
		// network is available.
		if (null == msgList || msgList.size() <= 0) {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				emptyPager.setVisibility(View.GONE);
			} else {
				emptyPager.setVisibility(View.VISIBLE);
			}

			listView.setVisibility(View.GONE);
		} else {
			hideLoading();
			int tmpPageCount = 0;

			// six messages per page
			if (msgList.size() % 6 == 0) {
				tmpPageCount = msgList.size() / 6;
			} else {
				tmpPageCount = msgList.size() / 6 + 1;
			}

			// Since loadedPageCount is below tmpPageCount here, loadedPageCount*6 stays under the
			// list size. For example, 13 messages with loadedPageCount 1 shows messages 0 to 5 and
			// enables pull-to-load. Otherwise the full list is shown and pull-to-load is disabled.
			if (tmpPageCount > loadedPageCount) {

				for (int i = 0; i < loadedPageCount * 6; i++) {
					pushMessageList.add(msgList.get(i));
				}
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pushMessageList = msgList;
			}
			// The adapter is created once and then reused, getting new items and a change
			// notification on later calls.
			if (msgAdapter == null) {
				msgAdapter = new MessageAdapter(appContext, pushMessageList);
				listView.setAdapter(msgAdapter);

			} else {
				msgAdapter.setItems(pushMessageList);
				msgAdapter.notifyDataSetChanged();
			}

			msgAdapter
					.setOnPositionClickListener(new MsgItemClickListener(this));
			errorPager.setVisibility(View.GONE);
			emptyPager.setVisibility(View.GONE);
		}
	}

	/**
	 * pageIndex and pageSize go into each list request, while loadedPageCount sets how many
	 * six-message pages showMessageList reveals, starting at 1.
	 */
	public int pageIndex = 1;
	public int loadedPageCount = 1;
	public int pageSize = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// appContext must be set before loadMessages, because history loading and the request both
		// use it.
		appContext = context.getApplicationContext();
		View root = inflater.inflate(LayoutRes.jpush_msg_list, container, false);
		bindViews(root);
		loadMessages();
		return root;
	}

	private void bindViews(View v) {
		errorPager = (LoadErrMsgPager) v.findViewById(IdRes.load_err);
		progressPager = (LoadMsgProgress) v.findViewById(IdRes.layerProgress);
		emptyPager = (NoneMsgPager) v.findViewById(IdRes.load_msg);
		listView = (XListView) v.findViewById(IdRes.lv);
		// Pull-to-load starts disabled; showMessageList enables it only when stored messages
		// exceed the loaded pages.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		progressPager.setVisibility(View.GONE);
		emptyPager.setVisibility(View.GONE);

		listView.setXListViewListener(new MsgPullListener(this),
				"jpush");
		listView.setOnItemLongClickListener(new MsgLongClickListener(this));
	}

	public void loadMessages() {

		// This local list shadows the msgList field and is only used to decide the offline
		// fallback.
		ArrayList<PushMessage> msgList = MessageHistory.loadHistory(appContext);

		if (NetworkUtils.isNetworkAvailable(super.context)) {
			showLoading();
			requestPushList();
		} else {
			errorPager.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the progress pager's layout space, unlike the GONE used elsewhere.
			progressPager.setVisibility(View.INVISIBLE);
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);

			if (null != msgList && msgList.size() > 0) {
				showMessageList();
			}
		}

	}

	@Override
	public void onClick(View v) {

	}
}
