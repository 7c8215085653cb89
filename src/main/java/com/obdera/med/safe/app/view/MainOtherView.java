/*
 * Shows one forum's topics in a pull-to-refresh XListView whose adapter is built on the topicItems
 * list. Only the Activity-taking constructor sets the context, stores, toaster and FaqTopicRequest
 * that the lifecycle methods use. Once its view exists, the fragment wires up the list and starts
 * a refresh when online. Becoming visible sends a first-page request, and becoming hidden clears
 * clicked state in the TopicStore. appendTopics and onActivityResult add topics and then redraw
 * through updateAdapter.
 */
package com.obdera.med.safe.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.forum.adapter.TopicListAdapter;
import com.obdera.med.safe.forum.request.FaqTopicRequest;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.util.DateUtils;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import app.analysis.util.Md5Util;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MainOtherView extends Fragment {

	private View rootView;
	XListView listView;
	TopicListAdapter adapter;
	// This list is shared with the adapter, and requestTopics reads it to find the oldest topic
	// shown. It is created here and never replaced, only appended to.
	ArrayList<TopicItem> topicItems = new ArrayList<TopicItem>();
	String forumId;
	// The handler is built with this fragment and passed to the FaqTopicRequest, so request
	// results come back through it.
	private MessageCallback callback = new MainOtherMessageHandler(this);
	Context context;
	private TopicStore2 topicCache;
	TopicStore loader;
	ToastHelper toaster;
	private int typeId;
	private FaqTopicRequest topicRequester;

	public MainOtherView() {

	}

	// forumId is set from name and sent as forumid, and id is sent as ttid on every request.
	public MainOtherView(Activity context, int id, String name) {
		this.context = context;
		this.topicCache = new TopicStore2(context);
		this.loader = new TopicStore(context);
		this.toaster = new ToastHelper();
		this.typeId = id;
		topicRequester = new FaqTopicRequest(context, callback, "孕期");
		forumId = name;

	}
	public String lastTime;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 200, the topics returned under "items" are appended without the
		// duplicate check that appendTopics applies.
		if (resultCode == Activity.RESULT_OK && requestCode == 200) {
			ArrayList<TopicItem> items = data
					.getParcelableArrayListExtra("items");
			topicItems.addAll(items);
			updateAdapter();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_tab_other_view,
				container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.toaster != null)
			this.toaster.cancelToast();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		rootView = view;
		listView = ((XListView) view
				.findViewById(R.id.main_tab_other_view_listview));
		adapter = new TopicListAdapter(this.context, this.topicItems);
		this.listView.setAdapter(this.adapter);
		setupListView();
		// When online, the list starts refreshing with the footer hint and icon hidden. When
		// offline, a toast is shown and the footer switches to its no-more-data state.
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			this.listView.startRefresh();
			this.listView.setFootHintViewVisi(View.GONE);
			this.listView.setFootIcon(View.GONE, R.drawable.loading_bar_pink);
		} else {
			this.toaster.showToast((Activity) this.context,
					R.drawable.sync_failure, "无网络，请检查您的网络");
			if (topicItems != null) {
				showNoMoreData();
			}
		}
		setItemClickListener();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible and the network is up, a fresh request from offset 0
		// is sent.
		if (isVisibleToUser) {
			if (NetworkUtils.isNetworkAvailable(this.context)) {
				requestTopics(108, 0, 111);
			} else {
				this.toaster.showToast((Activity) this.context,
						R.drawable.sync_failure, "无网络，请检查您的网络");
			}
		} else {
			this.loader.clearClicked();
		}
	}

	// Creates the adapter only if none exists. Otherwise it hands the adapter the same topicItems
	// list again and notifies it so the list redraws.
	final void updateAdapter() {
		if (this.adapter == null) {
			this.adapter = new TopicListAdapter(this.context, topicItems);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.setItems(topicItems);
			this.adapter.notifyDataSetChanged();
		}
	}

	private void setupListView() {
		this.listView.setPullLoadEnable(true);
		this.listView.setPullRefreshEnable(true);
		this.listView.setSelector(R.color.news_list_selector);
		this.listView.setXListViewListener(new MainOtherListListener(this), 501);
	}

	private void setItemClickListener() {
		this.listView.setOnItemClickListener(new MainOtherItemClickListener(
				this));
	}

	final void showNoMoreData() {
		listView.setFootIcon(View.VISIBLE, R.drawable.loading_bar_pink);
		listView.setFootHintViewVisi(View.VISIBLE);
		listView.setFootText("亲，已是最新数据");
	}

	final void requestTopics(int msgWhat, int offset, int from) {
		Map<String, String> params = new HashMap<String, String>();
		String applyTime = DateUtils.getCurrentTime();
		// The key is the MD5 of the app pkey joined with the current time string, and that same
		// time string is sent as applytime.
		String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
		params.put("SID", PageExtra.getUserId());
		params.put("verifytag", "0");
		params.put("newtag", "1");
		params.put("offset", String.valueOf(offset));
		params.put("siteid", AppIds.primaryCode);
		params.put("key", key);
		params.put("applytime", applyTime);
		params.put("num", String.valueOf(20));
		params.put("pictag", "0");
		params.put("ttid", String.valueOf(typeId));
		params.put("from", "forum");
		params.put("forumid", String.valueOf(forumId));
		// loading more: ask only for topics older than the last one shown
		if(from==222 && !topicItems.isEmpty()){
			// Only called with from 222 when loading more; with an empty list no time is sent.
			// The last item is the oldest topic shown.
			lastTime=topicItems.get(topicItems.size()-1).getPublishTime();
			// A null or empty publish time adds no time filter, so the request relies on the
			// offset alone.
			if(lastTime!=null&&!lastTime.equals("")){
				params.put("time", lastTime);
			}
		}
		topicRequester.requestTopics(msgWhat, offset, from, params);
	}

	// Adds only topics whose id is not already in topicItems by comparing each incoming item with
	// every existing one, then refreshes the adapter. For example, if ids 1 and 2 are shown and 2
	// and 3 arrive, only 3 is appended. Incoming items are not checked against each other. A null
	// argument or an empty topicItems appends nothing.
	final void appendTopics(ArrayList<TopicItem> items) {
		if (items != null) {
			List itemList = new ArrayList();
			if (topicItems.size() > 0) {
				boolean contains;
				for (int i = 0; i < items.size(); i++) {
					contains = false;
					for (int j = 0; j < topicItems.size(); j++) {
						if (items.get(i).getTopicId() == topicItems.get(j).getTopicId()) {
							contains = true;
							break;
						}

					}
					if (contains == false) {
						itemList.add(items.get(i));
					}
				}
				topicItems.addAll(itemList);
				updateAdapter();
			}
		}
	}
}
