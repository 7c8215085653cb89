/*
 * Paged list of push messages stored through PushStore, shown in an XListView alongside a loading
 * view, an empty view and an error view. refreshData picks the path. Online, it shows loading,
 * queues a MsgListRequest whose listeners hold this fragment, and shows stored messages at once.
 * Offline, it shows the error view, plus stored messages if there are any. Local paging uses six
 * items per page together with loadedPages.
 */
package com.obdera.frame.jpush.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.jpush.adapter.MsgAdapter;
import com.obdera.frame.jpush.bean.PushInfo;
import com.obdera.frame.jpush.core.PushStore;
import com.obdera.frame.jpush.util.MsgListRequest;
import com.obdera.frame.utils.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.view.xlistview.XListView;

import java.util.ArrayList;

public class MsgInfoFragment extends BaseMsgPagerFragment {

	ArrayList<PushInfo> msgList;

	private MsgAdapter adapter;
	private LoadErrMsgPager loadErrView;

	public int loadedPages; // 已经加载的页数
	public int pageSize; // 每页加载数量
	public int pageNo; // 当前加载页
	private Context context2;
	private NoneMsgPager emptyView;
	LoadMsgProgress loadingView;
	private XListView listView;
	private MsgListRequest loadTask;
	boolean dataLoaded;
	private String requestUrl;
	private String requestParam;

	/**
	 * 从本地加载信息列表
	 */
	public void loadLocalMessages() {
		msgList = PushStore.loadAll(context2);
		if (msgList != null && msgList.size() > 0) {
			hideLoading();
			// Example: 14 stored messages give 14 % 6 = 2, so 3 pages. With loadedPages 1 the
			// first 6 are shown and pull-to-load stays on; with loadedPages 3 or more all 14 are
			// shown and it is turned off. The copy loop never overruns, because loadedPages is
			// then below the page count; loadedPages 0 shows an empty list.
			int loadPages;
			ArrayList<PushInfo> pushList = new ArrayList<PushInfo>();
			if (msgList.size() % 6 == 0) {
				loadPages = msgList.size() / 6;
			} else {
				loadPages = msgList.size() / 6 + 1;
			}
			if (loadPages > loadedPages) {
				int i = 0;
				while (i < (loadedPages * 6)) { // 将已加载页的数据取出来
					pushList.add(msgList.get(i));
					i++;
				}
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pushList = msgList;
			}
			adapter = new MsgAdapter(context2, pushList);
			listView.setAdapter(adapter);
			loadErrView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

		} else {
			// 没数据时 显示加载失败or暂无消息
			if (!NetUtil.isConnected(context)) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jpush_msg_list, container, false);
		// Both context fields must be set before bindViews and refreshData, which use them.
		context2 = getActivity();
		context = context2;
		bindViews(view);
		refreshData();
		return view;
	}

	// 第一次或手动刷新时，先判断网络状态，有网络去获取数据，无网络加载缓存
	public void refreshData() {
		// The stored list is read here only to decide whether the offline path has anything to
		// show.
		ArrayList<PushInfo> msgs = PushStore.loadAll(context2);
		if (NetUtil.isConnected(context)) {
			// 拿网络数据
			showLoading();
			startRequest();
			// If stored messages exist, this call hides the loading view right after showLoading
			// made it visible.
			loadLocalMessages();
		} else {
			// 加载失败页面
			loadErrView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);
			// 有老数据时，先显示老数据
			if (msgs != null && msgs.size() > 0) {
				loadLocalMessages();
			}
		}
	}

	final void startRequest() {
		if (loadTask != null) {
			loadTask.cancel();
		}
		loadTask = null;
		loadTask = new MsgListRequest(context2, requestUrl, requestParam, pageNo, pageSize,
				new MsgListSuccessListener(this), new MsgListErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(loadTask);
	}

	private void bindViews(View view) {
		loadErrView = (LoadErrMsgPager) view.findViewById(R.id.load_err);
		loadingView = (LoadMsgProgress) view.findViewById(R.id.layerProgress);
		emptyView = (NoneMsgPager) view.findViewById(R.id.load_msg);
		listView = (XListView) view.findViewById(R.id.lv);

		// Pull-to-refresh starts off and pull-to-load starts on; loadLocalMessages later toggles
		// pull-to-load by page count.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);

		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		// 点击事件
		listView.setOnItemClickListener(new MsgItemClickListener(this));

		listView.setXListViewListener(new MsgListViewListener(this), "jpush");

		/** 长按事件 */
		listView.setOnItemLongClickListener(new MsgItemLongClickListener(this));
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	final void checkNetwork() {
		// When offline, the toast is shown and both pull animations are stopped so the list does
		// not keep spinning.
		if (!NetUtil.isConnected(context)) {
			ToastUtil.show(context, "请检查网络");
			stopRefresh();
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

}
