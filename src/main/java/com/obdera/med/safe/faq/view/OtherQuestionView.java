/*
 * Lists one user's topics in a fragment, with pull to refresh and load more. When the view is
 * created it either asks ForumLoader for the forum ids or starts loading at once; with no network
 * it only shows a message. loadTopics builds a signed request, and TopicListRequest answers
 * through the same callback as the forum loader. That callback's OtherQuestionHandler shares
 * items, adapter, listView and pendingMessage with this class. The loading flag blocks a second
 * first-page load until finishLoading clears it.
 */
package com.obdera.med.safe.faq.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.forum.ForumLoader;
import com.obdera.med.safe.forum.adapter.TopicListAdapter;
import com.obdera.med.safe.forum.request.TopicListRequest;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The first page of a user's page (AboutOtherActivity): the topics the user asked, with pull to
 * refresh and load more. Without the forum ids the forum list is loaded first.
 */
@SuppressLint("ValidFragment")
public class OtherQuestionView extends Fragment {

	/**
	 * Set by the first constructor, or by onAttach after a no-argument recreation; it stays null
	 * in between.
	 */
	Context context;
	private String uid;
	XListView listView;
	private TextView emptyView;
	/**
	 * The same list object the adapter was built with; appendItems keeps one entry per topic id in
	 * it.
	 */
	ArrayList<TopicItem> items = new ArrayList<TopicItem>();
	TopicListAdapter adapter;
	TopicStore topicTracker;
	/**
	 * Text for the empty view; when empty, refreshFooter falls back to the default "Ta还没有提问" hint.
	 */
	String pendingMessage = "";
	/**
	 * Set only by startLoading and cleared only by finishLoading; while it is set, startLoading
	 * returns at once.
	 */
	private boolean loading;
	/**
	 * Created on the first loadTopics call and reused for every later page.
	 */
	private TopicListRequest topicRequest;
	private ForumLoader forumLoader;
	/**
	 * A single callback serves both the forum loader and the topic requests, so its handler must
	 * tell their answers apart by message.
	 */
	private MessageCallback callback = new OtherQuestionHandler(this);

	public OtherQuestionView(Activity context, String uid) {
		this.context = context;
		this.uid = uid;
		topicTracker = new TopicStore(context);
	}

	/**
	 * Used by the framework when it recreates the fragment; context, uid and topicTracker stay
	 * null until onAttach fills them.
	 */
	public OtherQuestionView() {
	}

	/** After the framework's no-arg recreation, the host screen's intent still holds the uid. */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A null context means the no-argument constructor was used, so the fields are rebuilt
		// from the activity.
		if (context == null) {
			context = activity;
			uid = activity.getIntent().getStringExtra("uid");
			topicTracker = new TopicStore(activity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_other_question, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (XListView) view.findViewById(R.id.other_question_list);
		emptyView = (TextView) view.findViewById(R.id.other_question_empty);
		// The adapter receives the same items list, so adding to items and then calling
		// refreshList is enough to show the change.
		adapter = new TopicListAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new OtherQuestionRefreshListener(this));
		listView.setOnItemClickListener(new OtherQuestionItemClickListener(this));
		if (NetworkUtils.isNetworkAvailable(context)) {
			// A blank saved forum-id string means the topic request cannot be built yet.
			if (UrlUtils.isBlank(AppPreferences.getInstance().getAllFormIds())) {
				// the forum ids come first; the loader's 100 starts the topic request
				if (forumLoader == null) {
					forumLoader = new ForumLoader(context, callback);
				}
				forumLoader.loadForums();
			} else {
				startLoading();
			}
		} else {
			// Nothing is requested without a network; this message stays in pendingMessage and is
			// shown while the list is empty.
			pendingMessage = "无网络，请检查您的网络";
			refreshFooter();
		}
	}

	/** Topics the topic page loaded further come back under "items". */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Topics already listed are skipped by appendItems, so sending overlapping pages back
			// is harmless.
			ArrayList<TopicItem> more = data.getParcelableArrayListExtra("items");
			if (more != null) {
				appendItems(more);
			}
		}
	}

	/** Loads the first page. */
	final void startLoading() {
		// Guards against a second first-page request, for example a refresh while the initial load
		// is still running.
		if (loading) {
			return;
		}
		loading = true;
		listView.startRefresh();
		// A first page always starts at offset 0.
		loadTopics(107, 0, 111);
	}

	final void finishLoading() {
		loading = false;
		refreshFooter();
	}

	final void setNoMoreData() {
		listView.setFootHintViewVisi(View.VISIBLE);
		listView.setFootText("亲，已是最新数据");
	}

	final void refreshList() {
		// setItems receives the list the adapter already holds; notifyDataSetChanged is what
		// redraws the rows.
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	/** Adds the topics that are not listed yet. */
	final void appendItems(ArrayList<TopicItem> more) {
		// Keeps first-arrival order and drops repeated ids; for example, items with ids [5, 7]
		// plus incoming [7, 9] become [5, 7, 9].
		for (TopicItem topic : more) {
			boolean listed = false;
			for (TopicItem t : items) {
				if (t.getTopicId() == topic.getTopicId()) {
					listed = true;
					break;
				}
			}
			if (!listed) {
				items.add(topic);
			}
		}
		refreshList();
	}

	/** The empty hint shows only while the list has nothing. */
	final void refreshFooter() {
		// pendingMessage wins over the default hint, so a no-network text stays visible until the
		// list fills.
		if (items.isEmpty()) {
			emptyView.setText(UrlUtils.isNotEmpty(pendingMessage) ? pendingMessage : "Ta还没有提问");
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/** type is the list request's type, what 111 a first page and 222 a further one. */
	final void loadTopics(int type, int offset, int what) {
		Map<String, String> params = new HashMap<String, String>();
		String applyTime = DateUtils.formatDateTime(new Date());
		// The key is the MD5 of the app pkey followed by this exact timestamp, so key and
		// applytime must come from the same applyTime value.
		params.put("key", Md5Util.md5(AppConfig.getPkey() + applyTime));
		params.put("applytime", applyTime);
		params.put("from", "mytopics");
		params.put("uid", uid);
		// SID carries the viewed user's id here, the same value as uid.
		params.put("SID", uid);
		params.put("pictag", "0");
		params.put("verifytag", "0");
		params.put("newtag", "1");
		String forumId = AppPreferences.getInstance().getAllFormIds();
		// ",480" is always appended to the saved ids; for example, "12,34" is sent as "12,34,480".
		params.put("forumid", forumId + ",480");
		params.put("offset", String.valueOf(offset));
		params.put("siteid", AppIds.primaryCode);
		params.put("num", "20");
		// Further pages also send the publish time of the last listed topic as a cursor; a first
		// page, or an empty list, sends no time.
		if (what == 222 && !items.isEmpty()) {
			params.put("time", items.get(items.size() - 1).getPublishTime());
		}
		if (topicRequest == null) {
			topicRequest = new TopicListRequest(context, callback);
		}
		// The raw forum ids, without the appended 480, are passed to the request as a separate
		// argument.
		topicRequest.requestTopics(type, offset, what, params, forumId, 0);
	}
}
