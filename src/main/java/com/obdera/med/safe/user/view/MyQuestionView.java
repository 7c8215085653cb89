/*
 * Shows the user's own topics in a pull-to-refresh list: local drafts first, then topics cached in
 * the store, then pages fetched from the server. onViewCreated fills the shared topics list from
 * TopicStore2, wires the XListView and its listeners, and starts a refresh when the network is up.
 * refreshTopics either fetches the forum id list with ForumLoader or requests the first page with
 * TopicListRequest, and both report back through the MyQuestionHandler callback. The handler and
 * listeners receive this fragment and call its package-level methods such as requestTopics,
 * mergeTopics and refreshAdapter. The adapter holds the same topics list these methods change, so
 * changes reach the screen through refreshAdapter.
 */
package com.obdera.med.safe.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.forum.ForumLoader;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.common.util.DateUtils;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.forum.request.TopicListRequest;
import com.obdera.med.safe.forum.adapter.TopicListAdapter;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import app.analysis.util.Md5Util;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"NewApi", "ValidFragment"})
public class MyQuestionView extends Fragment {
	private ForumLoader loader;
	TopicListAdapter adapter;
	private String forumId; // 拼接好的版块id字符串
	private String userId;
	private TopicListRequest topicRequest;
	private LinearLayout emptyLayout;// 空布局（无数据、无网络、请求失败）
	View rootView; // 根view

	XListView listView; // 主列表
	Context context;

	// Base for the duplicate check in mergeTopics; new items are appended here and to topics
	// together.
	ArrayList<TopicItem> cachedTopics = new ArrayList<TopicItem>(); // 最近一次缓存的数据
	// The list the adapter shows, with drafts at its front.
	ArrayList<TopicItem> topics = new ArrayList<TopicItem>(); // 动态数据
	// Kept so that onActivityResult can remove exactly these draft objects from topics before
	// reloading them.
	ArrayList<TopicItem> localTopics = new ArrayList<TopicItem>();// 本地草稿箱的帖子
	TopicStore2 topicStore; // 帖子数据存取
	TopicStore questionStore;
	String lastTime = "";
	ToastHelper loadingTip; // 加载提示框

	/**
	 * 消息回调接口
	 */
	private MessageCallback callback = new MyQuestionHandler(this);

	// Only this constructor sets context, the stores and the toast helper; for a view built with
	// the empty constructor onAttach sets them.
	@SuppressWarnings("deprecation")
	public MyQuestionView(Activity context, String userId){
		this.context = context;
		topicStore = new TopicStore2(context);
		questionStore = new TopicStore(context);
		loadingTip = new ToastHelper();
		this.userId = userId;
	}

	// Used when the framework recreates the fragment. onAttach then fills the context and stores,
	// but userId stays null, and that null decides the userId branches in onViewCreated and
	// requestTopics.
	public MyQuestionView() {
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==100){ // 操作动作
				// A missing or non-numeric "falg" extra makes Integer.valueOf throw.
				int act = Integer.valueOf(data.getStringExtra("falg")).intValue(); // 1:发表
				if(act == 1){
					lastTime = data.getStringExtra("time"); // 新时间
					// ReloadTask runs on the Timer's own thread after 2000 ms, not on the UI
					// thread.
					new Timer().schedule(new ReloadTask(), 2000);
				}else if(act == 2){ // 2:删除
					//刷新本地草稿
					int i ;
					// Removes the old drafts by equals, reloads them and reinserts them at
					// positions 0 to n-1 so they stay ahead of the other topics. For example, with
					// 2 old drafts and 1 left, topics loses 2 items and gains 1 at index 0.
					for (i = 0; i < localTopics.size(); i++) {
						topics.remove(localTopics.get(i));
					}
					localTopics.clear();
					localTopics = topicStore.getDrafts();
					for (i = 0; i < localTopics.size(); i++) {
						topics.add(i, localTopics.get(i));
					}
					refreshAdapter();
					
				}
			}else if(requestCode==200){
				ArrayList<TopicItem> items = data.getParcelableArrayListExtra("items");
				// Returned items are appended after the current topics with no duplicate check.
				topics.addAll(items);
				refreshAdapter();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A null context means the no-argument constructor was used, so the stores are built here
		// instead.
		if (context == null) {
			context = activity;
			topicStore = new TopicStore2(activity);
			questionStore = new TopicStore(activity);
			loadingTip = new ToastHelper();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myquestion, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingTip != null)
			loadingTip.cancelToast();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		rootView = view;
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_view);
		listView = (XListView) rootView.findViewById(R.id.list_view);
		
		// The adapter is bound to the topics list object itself before that list is filled, so
		// later changes show once the adapter is notified.
		adapter = new TopicListAdapter(context, topics);
		listView.setAdapter(adapter);
		//获取本地草稿
		topics.clear();
		localTopics =topicStore.getDrafts();
		if(UrlUtils.isNotEmpty(userId)){
			// Reads by PageExtra.getUserId() rather than by the userId field, and only when userId
			// is non-empty.
			cachedTopics = topicStore.getUserTopics(PageExtra.getUserId());//获取自己发送的草稿
			if(localTopics != null && localTopics.size() > 0){
				topics.addAll(localTopics);
			}
			if(cachedTopics != null && cachedTopics.size()>0){
				topics.addAll(cachedTopics);
			}
			if(topics != null && !topics.isEmpty()){
				refreshAdapter(); // 可能有本地草稿
			}
		}

		setupListView(); // 设置上拉下拉刷新事件监听

		if (NetworkUtils.isNetworkAvailable(context)) {
			// The footer hint and icon stay hidden while the first refresh runs.
			listView.startRefresh();
			listView.setFootHintViewVisi(View.GONE);
			listView.setFootIcon(View.GONE, R.string.xlistview_footer_hint_normal);
		} else {
			loadingTip.showToast((Activity) context, R.drawable.icon_recordwait, "无网络，请检查您的网络");
			if (topics != null) {
				// 有数据
				showNoMoreData();
			} else {
				// 无数据
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}

		bindItemClicks(); // 设置子项事件

		// super is called after the setup rather than first.
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible reloads. Becoming hidden stores the current time as the refresh time
		// and clears the clicked marks in questionStore.
		if(isVisibleToUser){
			refreshTopics();
		}else{
			String modifyTime = DateUtils.getCurrentTime();
			AppPreferences.getInstance().setAnswerquesttime(modifyTime);//保存刷新时间
			questionStore.clearClicked();
		}
	}


	private void loadTopics() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Created once and reused; its result arrives through callback.
			if (loader == null)
				loader = new ForumLoader(context, callback);
			loader.loadForums();
		} else {
			loadingTip.showToast((Activity) context, R.drawable.icon_recordwait, "无网络，请检查您的网络");
		}
	}

	/**
	 * 
	 * @Description: 请求第一页
	 */
	private void requestFirstPage() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Request code 107, offset 0 and type 111 are the same first-page values that
			// ReloadTask sends.
			requestTopics(107, 0, 111);
		}
	}

	/**
	 * 
	 * @Description: 设置上拉下拉刷新
	 */
	private void setupListView() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setSelector(R.drawable.myfollow_item);
		listView.setXListViewListener(new MyQuestionLoadListener(this), 501);
	}

	/**
	 * 
	 * @Description: 加载一页帖子, 初始化、刷新时调用
	 */
	final void refreshTopics() {
		forumId = AppPreferences.getInstance().getAllFormIds();
		// With no stored forum ids the forum list is fetched first; otherwise the first page is
		// requested directly.
		if (UrlUtils.isBlank(forumId)) {
			loadTopics();
		} else {
			requestFirstPage();
		}
	}

	/**
	 * 
	 * @Description: 事件绑定
	 */
	final void bindItemClicks() {
		// The draft count is captured once, so the long-click listener uses a stale offset if the
		// drafts change later; the click listener counts them on each click.
		localTopics = topicStore.getDrafts();
		int localsize = localTopics.size();
		listView.setOnItemClickListener(new MyQuestionItemClickListener(this,localsize));
		listView.setOnItemLongClickListener(new MyQuestionItemLongClickListener(this, localsize));
	}

	/**
	 * 
	 * @Description: 显示没有数据底部提示
	 */
	final void showNoMoreData() {
		listView.setFootIcon(View.VISIBLE, R.string.xlistview_footer_hint_normal);
		listView.setFootHintViewVisi(View.VISIBLE);
		listView.setFootText("亲，已是最新数据");
	}

	/**
	 * 
	 * @Description: 更新空视图
	 */
	final void updateEmptyView() {
		// topics is never reassigned, so this reduces to an emptiness check.
		if (topics != null && topics.size() < 1) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * @Description: 刷新适配器
	 */
	final void refreshAdapter() {
		if (adapter == null) {
			adapter = new TopicListAdapter(context, topics);
			listView.setAdapter(adapter);
		} else {
			// Passes the same list object again and notifies, so the ListView re-reads it.
			adapter.setItems(topics);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @Description: 请求帖子
	 */
	final void requestTopics(int requestCode, int offset, int type) {
		Map<String, String> params = new HashMap<String, String>();
		// key=md5(pkey+applytime)
		String applyTime = DateUtils.getApplyTime();
		String raw = AppConfig.getPkey() + applyTime;
		String key = Md5Util.md5(raw);
		params.put("from", "mytopics");
		if(UrlUtils.isNotEmpty(userId)){
			params.put("uid", userId);
			params.put("SID", userId);
		}else{
			params.put("uid", PageExtra.getUserId());
			params.put("SID", PageExtra.getUserId());
		}
		params.put("pictag", "0");
		params.put("verifytag", "0");
		params.put("newtag", "1");
		// The stored ids get ",480" appended, so "12,34" becomes "12,34,480".
		params.put("forumid", forumId + ",480");
		params.put("offset", String.valueOf(offset));
		// 加载更多时带上最后一条帖子的时间
		if (type == 222 && topics.size() > 0) {
			TopicItem topic = topics.get(topics.size() - 1);
			params.put("time", topic.getPublishTime());
		}
		params.put("siteid", AppIds.primaryCode);
		// Asks for 20 items per page.
		params.put("num", String.valueOf(20));
		params.put("key", key);
		// applytime carries the same timestamp that went into key.
		params.put("applytime", applyTime);
		// Built once on first use and reused for every later page.
		if (topicRequest == null)
			topicRequest = new TopicListRequest(context, callback);
		topicRequest.requestTopics(requestCode, offset, type, params, forumId, 0);
	}

	/**
	 * 
	 * @Description: 合并新帖子和缓存的帖子
	 */
	final void mergeTopics(ArrayList<TopicItem> items) {
		if (items == null)
			return; // 新帖子为空
		List<TopicItem> newTopics = new ArrayList<TopicItem>();
		// Runs only when cachedTopics already holds items; with an empty cache the incoming items
		// are dropped. For example, cached ids 1 and 2 with incoming 2 and 3 add only 3 to both
		// lists.
		if (cachedTopics.size() > 0) {
			// 缓存的帖子有数据
			for (int i = 0; i < items.size(); i++) {
				boolean exists = false;
				for (int j = 0; j < cachedTopics.size(); j++) {
					// 过滤已存在的帖子
					if (items.get(i).getTopicId() == cachedTopics.get(j).getTopicId()) {
						exists = true;
						break;
					}
				}
				if (!exists)
					newTopics.add(items.get(i));
			}
			cachedTopics.addAll(newTopics); // 放入缓存
			topics.addAll(newTopics); // 放入集合

			refreshAdapter();
		}
	}

	// Reloads the first page with the same values as requestFirstPage, but without its network
	// check.
	class ReloadTask extends TimerTask {
		@Override
		public void run() {
			requestTopics(107, 0, 111);
		}
	}
}
