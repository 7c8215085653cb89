/*
 * Lists replies in a pull-to-refresh view, keeping saved reply drafts and fetched pages together
 * in cachedReplies, which the ReplyListAdapter shows. onViewCreated sets up the list, adapter and
 * listeners, starts a refresh when online, and calls refreshReplies. refreshReplies either fetches
 * the forum id list with ForumLoader or loads drafts and then requests the first page. Responses
 * come back through the MyReplyHandler callback, and the handler and listeners call this
 * fragment's package-level methods such as requestReplies, mergeReplies, refreshAdapter and
 * updateEmptyView. The adapter holds the cachedReplies list object itself, so changes reach the
 * screen through refreshAdapter.
 */
package com.obdera.med.safe.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.forum.request.TopicListRequest;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.forum.adapter.ReplyListAdapter;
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

/**
 * 
 * @Description: 我回复的
 */
@SuppressLint({ "NewApi", "ValidFragment", "ResourceAsColor" })
public class MyReplyView extends Fragment {
	private ForumLoader loader;
	ReplyListAdapter adapter;
	private String forumId;// 拼接好的版块id字符串
	private TopicListRequest topicRequest;
	private LinearLayout emptyLayout;// 空布局（无数据、无网络、请求失败）
	private String userId;
	// Label passed to the adapter; setupListView falls back to PageExtra.getPageDesc() when it is
	// empty.
	private String targetId;

	View rootView; // 根view
	XListView listView; // 主列表
	Activity context;
	
	// The list the adapter shows and the base for the duplicate check in mergeReplies.
	ArrayList<ReplyItem> cachedReplies = new ArrayList<ReplyItem>(); // 最近一次缓存的数据
	ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>(); // 动态数据
	ArrayList<ReplyItem> localReplies = new ArrayList<ReplyItem>(); // 本地保存的回复
	
	TopicStore2 replyStore; // 回复数据存取
	ForumStore replyDao;
	ToastHelper loadingTip; // 加载提示框

	/**
	 * 消息回调接口
	 */
	private MessageCallback callback = new MyReplyHandler(this);

	
	@SuppressWarnings("deprecation")
	public MyReplyView(Activity context, String userId, String targetId) {
		this.context = context;
		replyStore = new TopicStore2(context);
		replyDao = new ForumStore(context);
		loadingTip = new ToastHelper();
		this.userId = userId;
		this.targetId = targetId;
	}

	// Used when the framework recreates the fragment; onAttach then fills every field the other
	// constructor sets.
	public MyReplyView() {
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			if(requestCode==100){
				// Any OK result for request 100 reloads the first page after 2000 ms, and
				// ReloadTask runs on the Timer's thread, not the UI thread.
				new Timer().schedule(new ReloadTask(), 2000);
			}
		}
		
	}



	// The framework's no-arg recreation path sets none of the constructor's fields; the host
	// screen passes userId and targetId in its intent.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (context == null) {
			context = activity;
			replyStore = new TopicStore2(activity);
			replyDao = new ForumStore(activity);
			loadingTip = new ToastHelper();
			userId = activity.getIntent().getStringExtra("uid");
			targetId = activity.getIntent().getStringExtra("nickname");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myreply, container, false);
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
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.reply_empty_view);
		listView = (XListView) rootView.findViewById(R.id.reply_list_view);
		// Creates the adapter before refreshReplies can fill cachedReplies.
		setupListView(); // 设置列表和适配器
		if (NetworkUtils.isNetworkAvailable(context)) {
			listView.startRefresh();
			listView.setFootHintViewVisi(View.GONE);
			listView.setFootIcon(View.GONE, R.string.xlistview_footer_hint_normal);
		}
		bindItemClicks(); // 设置子项事件
		// Runs whether or not the network is up; the offline case is handled inside.
		refreshReplies();

		super.onViewCreated(view, savedInstanceState);
	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Visibility changes trigger no reload here, unlike the topic list.
		super.setUserVisibleHint(isVisibleToUser);
	}



	/**
	 * 
	 * @Description: 拉取版块id列表
	 */
	private void loadReplies() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (loader == null)
				loader = new ForumLoader(context, callback);
			loader.loadForums();
		} else {
			loadingTip.showToast(context, R.drawable.icon_recordwait, "无网络，请检查您的网络");
		}
	}

	/**
	 * 
	 * @Description: 加载第一页数据
	 */
	private void requestLocalReplies() {
		//加载本地保存
		cachedReplies.clear();
		// Drafts replace the whole list, so replies fetched by an earlier load are dropped. With 3
		// drafts, for example, the list holds exactly those 3 before the first page arrives.
		localReplies = replyStore.getReplyDrafts();
		cachedReplies.addAll(localReplies);
		// cachedReplies is never reassigned, so only emptiness decides whether to refresh.
		if(cachedReplies != null && !cachedReplies.isEmpty()){
			refreshAdapter();
		}
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Uses request code 110 (the followed-topic parser), unlike 107 in the topic list; the
			// handler tells responses apart by this code.
			requestReplies(110, 0, 111);
		} else {
			loadingTip.showToast(context, R.drawable.icon_recordwait, "无网络，请检查您的网络");
			// cachedReplies is never null, so the footer hint always shows when offline.
			if (cachedReplies != null) {
				showNoMoreData();
			} 
		}
	}

	/**
	 * @Description: 设置上拉、下拉和子项监听
	 */
	private void setupListView() {
		listView.setSelector(R.drawable.myfollow_item);
		// An empty targetId is replaced by PageExtra.getPageDesc() before the adapter receives it.
		if(! UrlUtils.isNotEmpty(targetId)){
			targetId = PageExtra.getPageDesc(); // 拉取当前科目
		}
		adapter = new ReplyListAdapter(context, cachedReplies, targetId);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new MyReplyLoadListener(this), 501);
	}

	/**
	 * 
	 * @Description: 刷新（获取版块）
	 */
	final void refreshReplies() {
		forumId = AppPreferences.getInstance().getAllFormIds();
		// With no stored forum ids the forum list is fetched first; otherwise drafts load and the
		// first page is requested.
		if (UrlUtils.isBlank(forumId)) {
			loadReplies();
		} else {
			requestLocalReplies();
		}
	}

	/**
	 * 
	 * @Description: 事件绑定
	 */
	private void bindItemClicks() {
		listView.setOnItemClickListener(new MyReplyItemClickListener(this));
		listView.setOnItemLongClickListener(new MyReplyItemLongClickListener(this));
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
		if (cachedReplies != null && cachedReplies.size() < 1) {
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
			adapter = new ReplyListAdapter(context, cachedReplies, targetId);
			listView.setAdapter(adapter);
		} else {
			// Passes the same list object again and notifies, so the ListView re-reads it.
			adapter.setReplies(cachedReplies);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * @Description: 请求帖子
	 */
	final void requestReplies(int requestCode, int offset, int type) {
		Map<String, String> params = new HashMap<String, String>();
		// key=md5(pkey+applytime)
		String applyTime = DateUtils.getApplyTime();
		String raw = AppConfig.getPkey() + applyTime;
		String key = Md5Util.md5(raw);
		// Differs from the topic list request only in "from", the request code and the field used
		// for the paging time.
		params.put("from", "myfollowtopic");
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
		// ",480" is appended as in the topic list, so "12,34" becomes "12,34,480".
		params.put("forumid", forumId + ",480");
		params.put("offset", String.valueOf(offset));
		params.put("siteid", AppIds.primaryCode);
		params.put("num", String.valueOf(20));
		params.put("key", key);
		params.put("applytime", applyTime);
		// 加载更多时带上最后一条回复的时间
		if (type == 222 && cachedReplies.size() > 0) {
			ReplyItem reply = cachedReplies.get(cachedReplies.size() - 1);
			params.put("time", reply.getTime());
		}
		// Built once on first use and reused.
		if (topicRequest == null)
			topicRequest = new TopicListRequest(context, callback);
		topicRequest.requestTopics(requestCode, offset, type, params, forumId, 0);
	}

	/**
	 * 
	 * @Description: 合并新帖子和缓存的帖子
	 */
	final void mergeReplies(ArrayList<ReplyItem> items) {
		if (items == null)
			return; // 新帖子为空
		// Ends equal to newTopics.size(); zero means the page added nothing.
		int count = 0;
		List<ReplyItem> newTopics = new ArrayList<ReplyItem>();
		// Runs only when cachedReplies has items; with an empty list the incoming replies are
		// dropped.
		if (cachedReplies.size() > 0) {
			// 缓存的帖子有数据
			for (int i = 0; i < items.size(); i++) {
				boolean exists = false;
				for (int j = 0; j < cachedReplies.size(); j++) {
					// 过滤已存在的帖子
					if (items.get(i).getFloorNo() == cachedReplies.get(j).getFloorNo()) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					newTopics.add(items.get(i));
					count++;
				}	
			}
			cachedReplies.addAll(newTopics); // 放入集合

			refreshAdapter();
			
			// When every incoming reply was already present, the footer says there is no newer
			// data.
			if (count < 1) {
				showNoMoreData();
			}
		}
	}

	// Reloads the first page with code 110, offset 0 and type 111, the same values
	// requestLocalReplies sends, but without the network check.
	class ReloadTask extends TimerTask {
		@Override
		public void run() {
			requestReplies(110, 0, 111);
		}
	}


}
