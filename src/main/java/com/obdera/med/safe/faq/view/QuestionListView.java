/*
 * Base for the Q&A home screen lists: it inflates its own view and acts as pull listener, row
 * click listener and the MessageCallback of its FaqTopicRequest. load and onRefresh ask for offset
 * 0 with what 111, and onLoadMore asks for offset items.size() with what 222. deliver then
 * replaces or extends items depending on whether msg.arg1 is 111. Subclasses supply the article
 * type, the extra list parameters and the time cursor.
 */
package com.obdera.med.safe.faq.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.faq.manager.FaqManager;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.forum.request.FaqTopicRequest;
import com.obdera.med.safe.health.adapter.TopicAdapter;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A page of the Q&A home screen: a topic list with pull to refresh and load more, whose rows open
 * the topic pages. AllQuestionView and MyQuestionView say which topics and how the topic page
 * reports back.
 */
abstract class QuestionListView implements MessageCallback, XListView.XListViewListener,
		AdapterView.OnItemClickListener {

	final Activity context;
	final View rootView;
	final XListView listView;
	final TextView emptyView;
	/**
	 * Shared with the adapter and handed whole to the topic page, so every change to it must be
	 * followed by refresh.
	 */
	final ArrayList<TopicItem> items = new ArrayList<TopicItem>();
	final TopicAdapter adapter;
	private final FaqTopicRequest request;

	QuestionListView(Activity context) {
		this.context = context;
		// Inflated with no parent; the host has to add getView() into its own layout.
		rootView = LayoutInflater.from(context).inflate(R.layout.question_list, null);
		listView = (XListView) rootView.findViewById(R.id.question_list_view);
		emptyView = (TextView) rootView.findViewById(R.id.question_empty);
		adapter = new TopicAdapter(context, items, 0);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Every answer from this request comes back through deliver.
		request = new FaqTopicRequest(context, this, FaqManager.TAG);
	}

	public View getView() {
		return rootView;
	}

	/** The list type the topic page gets, and sends back with the topics it loaded. */
	abstract int articleType();

	/** The "from" of the topic list request, and the parameters that go with it. */
	abstract void putListParams(Map<String, String> params);

	/** The time cursor the topic page sent back, kept by the subclass. */
	abstract String selectedTime();

	abstract void clearSelectedTime();

	/** Loads the first page. */
	public void load() {
		// With no network, the message is shown only if the list is empty; the current items and
		// the cursor are left untouched.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			emptyView.setText("无网络，请检查您的网络");
			emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
			return;
		}
		// Clearing the cursor first means a later load more falls back to the last item's publish
		// time until the subclass sets a cursor again.
		clearSelectedTime();
		listView.startRefresh();
		requestTopics(0, 111);
	}

	/** Topics the topic page loaded further, added after those shown. */
	public void setItems(ArrayList<TopicItem> more) {
		// A null list is ignored, so deliver can pass a missing result through without emptying
		// the list.
		if (more == null) {
			return;
		}
		for (TopicItem topic : more) {
			if (!contains(topic)) {
				items.add(topic);
			}
		}
		// refresh also shows or hides the empty view, so a list still empty after the merge shows
		// the hint.
		refresh();
	}

	private boolean contains(TopicItem topic) {
		for (TopicItem t : items) {
			// Topics match by topic id alone, so an updated copy of a listed topic does not
			// replace it.
			if (t.getTopicId() == topic.getTopicId()) {
				return true;
			}
		}
		return false;
	}

	void refresh() {
		adapter.setTopics(items);
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	final void requestTopics(int offset, int what) {
		Map<String, String> params = new HashMap<String, String>();
		String applyTime = DateUtils.formatDateTime(new Date());
		params.put("key", Md5Util.md5(AppConfig.getPkey() + applyTime));
		params.put("applytime", applyTime);
		params.put("siteid", AppIds.primaryCode);
		params.put("SID", PageExtra.getUserId());
		params.put("pictag", "0");
		params.put("offset", String.valueOf(offset));
		params.put("num", "20");
		String forums = AppPreferences.getInstance().getAllFormIds();
		// With no saved forum ids, "164" is sent instead.
		params.put("forumid", UrlUtils.isNotEmpty(forums) ? forums : "164");
		// For further pages, time comes from the subclass cursor, otherwise from the last listed
		// topic, otherwise it is an empty string. For example, with a null cursor and a last topic
		// published at T, T is sent; the key is always present on what 222.
		if (what == 222) {
			String time = selectedTime();
			if (!UrlUtils.isNotEmpty(time) && !items.isEmpty()) {
				time = items.get(items.size() - 1).getPublishTime();
			}
			params.put("time", time == null ? "" : time);
		}
		// Subclass parameters are added last, so they overwrite any shared key of the same name,
		// such as "from".
		putListParams(params);
		request.requestTopics(articleType(), offset, what, params);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void deliver(Message msg) {
		// Both the header and footer spinners stop, whatever the answer is.
		listView.stopRefresh();
		listView.stopLoadMore();
		switch (msg.what) {
			case 103:
				ArrayList<TopicItem> result = (ArrayList<TopicItem>) msg.obj;
				// A first page replaces the list; a further page only adds topics not yet listed.
				if (msg.arg1 == 111) {
					items.clear();
				}
				setItems(result);
				listView.setFootHintViewVisi(View.VISIBLE);
				// A page shorter than the num of 20 is taken as the end of the data; a full 20
				// invites another load more.
				listView.setFootText(result.size() < 20 ? "亲，已是最新数据" : "亲，上拉可以加载更多");
				break;
			case 109:
				// 109 is handled as an answer with no topics: on a first page it empties the list
				// and sets the no-questions hint, on a further page it keeps what is shown.
				if (msg.arg1 == 111) {
					items.clear();
					emptyView.setText("还没有问题");
				}
				refresh();
				listView.setFootHintViewVisi(View.VISIBLE);
				listView.setFootText("亲，已是最新数据");
				break;
			default:
				// Any other what shows the failure text, visible only when nothing is listed;
				// items are kept as they were.
				emptyView.setText("加载失败，下拉刷新再试试");
				emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
				break;
		}
	}

	@Override
	public void onRefresh() {
		clearSelectedTime();
		requestTopics(0, 111);
	}

	@Override
	public void onLoadMore() {
		// With nothing listed there is no offset or time to page from, so only the footer spinner
		// is stopped.
		if (items.isEmpty()) {
			listView.stopLoadMore();
			return;
		}
		// The offset is the number already listed; for example, 40 after two full pages of 20.
		requestTopics(items.size(), 222);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's pull header is row 0
		int index = position - listView.getHeaderViewsCount();
		// Taps on header or footer rows fall outside items and are ignored.
		if (index < 0 || index >= items.size()) {
			return;
		}
		Intent intent = new Intent(context, WjArticleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("topic", items.get(index));
		// The whole list and the clicked index travel together, so the topic page receives both
		// the topic and its place in the list.
		bundle.putParcelableArrayList("list", items);
		bundle.putInt("type", articleType());
		bundle.putInt("startIndex", index);
		intent.putExtras(bundle);
		// startActivityForResult is called on the Activity, so the result with request code 100
		// arrives in the activity's onActivityResult and not in this class.
		context.startActivityForResult(intent, 100);
	}
}
