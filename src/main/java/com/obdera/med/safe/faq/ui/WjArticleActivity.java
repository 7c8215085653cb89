package com.obdera.med.safe.faq.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.AppFragmentActivity;
import com.obdera.med.safe.faq.adapter.FragArticlePagerAdapter;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.view.AnswerFollowView;
import com.obdera.med.safe.faq.view.KeyboardLayout;
import com.obdera.med.safe.faq.view.ReplyComposer;
import com.obdera.med.safe.forum.request.FaqTopicRequest;
import com.obdera.med.safe.forum.request.TopicSearcher;
import com.obdera.med.safe.h.favorite.TopicFavoriteDao;
import com.obdera.med.safe.health.entity.PostInfo;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.user.ui.LoginActivity;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.view.LoadingDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A topic page that pages sideways through the list it was opened from ("list", from
 * "startIndex"): each page shows a topic with its replies (WjArticleViewFragment). At the last page
 * the next topics of the same list are loaded. The bar at the bottom shares, follows and opens
 * the reply box. On leaving, the topics loaded here go back to the list under "items", with the
 * last one's time and the list "type".
 */
public class WjArticleActivity extends AppFragmentActivity implements AnswerFollowView.FollowActionListener {

	/** A page opened from the forum side (home cards, cycle panel) rather than the tabs. */
	public static boolean isForumMode = false;
	/** Shown while the reply box is open; closes it. */
	public static Button closeKeyboardButton;

	/** A tap on a reply: the reply box answers it. */
	public interface ReplyCallback {
		void onReply(ReplyItem reply);
	}

	/** The reply box sent a reply: the page shows it at once. */
	public interface ReplyActionListener {
		void onReply(ReplyItem reply);
	}

	/** What the pages tell the screen. */
	public interface Listener {
	}

	ViewPager viewPager;
	ReplyComposer replyPanel;
	/** The reply box's remove-picture dialog confirms through this broadcast. */
	private final BroadcastReceiver imageDeleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			replyPanel.removeSelectedImage();
		}
	};
	Dialog loadingDialog;
	int listType;
	String userId;
	TopicFavoriteDao favoriteChecker;

	private ArrayList<TopicItem> topics = new ArrayList<TopicItem>();
	private ArrayList<TopicItem> loadedTopics = new ArrayList<TopicItem>();
	private FragArticlePagerAdapter pagerAdapter;
	private AnswerFollowView followView;
	private ViewGroup bottomBar;
	private TextView titleView;
	private int startIndex;
	private String forumId;
	private String keyword;
	private FaqTopicRequest topicRequest;
	private TopicSearcher topicSearcher;

	@Override
	protected void setContentView() {
		setContentView(R.layout.wj_article_activity);
	}

	@Override
	protected void init() {
		Bundle extras = getIntent().getExtras();
		TopicItem topic = extras.getParcelable("topic");
		ArrayList<TopicItem> list = extras.getParcelableArrayList("list");
		if (list != null) {
			topics.addAll(list);
		}
		if (topics.isEmpty() && topic != null) {
			topics.add(topic);
		}
		startIndex = Math.max(0, Math.min(extras.getInt("startIndex", 0), topics.size() - 1));
		listType = extras.getInt("type", 0);
		forumId = extras.getString("formId");
		keyword = extras.getString("search");
		userId = AppPreferences.getInstance().getSeverUid();
		favoriteChecker = new TopicFavoriteDao(this);
		topicRequest = new FaqTopicRequest(this, new ArticleMessageHandler(this), "帖子");
		topicSearcher = new TopicSearcher(this, new ArticleSentCallback(this));
	}

	@Override
	protected void findViews() {
		titleView = (TextView) findViewById(R.id.wj_article_title);
		viewPager = (ViewPager) findViewById(R.id.wj_article_pager);
		bottomBar = (ViewGroup) findViewById(R.id.wj_article_bottom);
		closeKeyboardButton = (Button) findViewById(R.id.wj_article_close_keyboard);
		closeKeyboardButton.setVisibility(View.GONE);
		TopicItem current = topics.get(startIndex);
		pagerAdapter = new FragArticlePagerAdapter(getSupportFragmentManager(), topics, current, this,
				0, null, new ArticleReplyAddListener(this));
		followView = pagerAdapter.getFollowView();
		followView.setListener(this);
		bottomBar.addView(followView.getRootView());
		replyPanel = new ReplyComposer(this, current, new ArticleReplyUpdateListener(this));
		bottomBar.addView(replyPanel.getRootView());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startIndex);
		showTitle(startIndex);
	}

	@Override
	protected void setListeners() {
		findViewById(R.id.wj_article_back).setOnClickListener(this);
		closeKeyboardButton.setOnClickListener(new BackClickListener(this));
		((KeyboardLayout) findViewById(R.id.wj_article_root))
				.setOnkbdStateListener(new KeyboardVisibilityListener(this));
		registerReceiver(imageDeleteReceiver, new IntentFilter("com.obdera.med.safe.delete.uploadimage"));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				TopicItem topic = topics.get(position);
				showTitle(position);
				hideKeyboard();
				replyPanel.setTopic(topic);
				followView.refreshFollowState(topic);
				// the last page asks for the list's next topics
				if (position == topics.size() - 1) {
					loadMoreTopics();
				}
			}
		});
	}

	@Override
	protected void handleMessage() {
	}

	@Override
	protected void release() {
		unregisterReceiver(imageDeleteReceiver);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wj_article_back) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (replyPanel.getRootView().getVisibility() == View.VISIBLE) {
			hideKeyboard();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void finish() {
		// The list that opened this page gets the topics loaded here.
		if (!loadedTopics.isEmpty()) {
			Intent data = new Intent();
			data.putParcelableArrayListExtra("items", loadedTopics);
			data.putExtra("time", loadedTopics.get(loadedTopics.size() - 1).getPublishTime());
			data.putExtra("type", listType);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		replyPanel.onActivityResult(requestCode, resultCode, data);
	}

	/** The follow bar that the pages share, for a page the system recreated. */
	public AnswerFollowView getFollowView() {
		return followView;
	}

	/** What a tap on a reply does, for a page the system recreated. */
	public ReplyCallback getReplyCallback() {
		return new ArticleReplyAddListener(this);
	}

	private void showTitle(int position) {
		titleView.setText((position + 1) + "/" + topics.size());
	}

	/** Closes the reply box and the keyboard; the follow bar comes back. */
	final void hideKeyboard() {
		replyPanel.hideKeyboard();
		replyPanel.clearIfEmpty();
		replyPanel.getRootView().setVisibility(View.GONE);
		followView.getRootView().setVisibility(View.VISIBLE);
		closeKeyboardButton.setVisibility(View.GONE);
	}

	/** Opens the reply box, for a reply to the topic or, with a reply given, to that reply. */
	final void replyTo(ReplyItem reply) {
		followView.getRootView().setVisibility(View.GONE);
		replyPanel.getRootView().setVisibility(View.VISIBLE);
		closeKeyboardButton.setVisibility(View.VISIBLE);
		if (reply != null) {
			replyPanel.setReplyTarget(reply);
		} else {
			replyPanel.getInputView().requestFocus();
		}
	}

	@Override
	public void onReplyClick(PostInfo postInfo) {
		replyTo(null);
	}

	@Override
	public void onFollowClick() {
		if (!PageExtra.getFlagEnabled()) {
			Toast.makeText(this, "你还没有登录，请登录", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		TopicItem topic = topics.get(viewPager.getCurrentItem());
		if (favoriteChecker.isFavorite(topic.getTopicId(), userId)) {
			followView.cancelFollow(topic);
		} else {
			followView.follow(topic);
		}
	}

	/** The topics of the list that are not on a page yet. */
	final ArrayList<TopicItem> filterNewTopics(ArrayList<TopicItem> items) {
		ArrayList<TopicItem> fresh = new ArrayList<TopicItem>();
		for (TopicItem item : items) {
			boolean listed = false;
			for (TopicItem topic : topics) {
				if (topic.getTopicId() == item.getTopicId()) {
					listed = true;
					break;
				}
			}
			if (!listed) {
				fresh.add(item);
			}
		}
		return fresh;
	}

	/** New pages at the end, for the list's next topics. */
	final void appendTopics(ArrayList<TopicItem> items) {
		topics.addAll(items);
		loadedTopics.addAll(items);
		pagerAdapter.notifyDataSetChanged();
		showTitle(viewPager.getCurrentItem());
	}

	/** Asks for the topics after the last page, by the kind of list this page came from. */
	private void loadMoreTopics() {
		// one request at a time: every answer closes the loading dialog
		if ((loadingDialog != null && loadingDialog.isShowing()) || !NetworkUtils.isNetworkAvailable(this)) {
			return;
		}
		TopicItem last = topics.get(topics.size() - 1);
		if (listType == 6) {
			if (!UrlUtils.isNotEmpty(keyword)) {
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			String today = DateUtils.formatDay(new Date());
			params.put("search", keyword);
			params.put("forumid", AppPreferences.getInstance().getAllFormIds());
			params.put("offset", String.valueOf(topics.size()));
			params.put("siteid", AppIds.primaryCode);
			params.put("num", "20");
			params.put("key", Md5Util.md5(AppConfig.getPkey() + today));
			params.put("applytime", today);
			showLoading();
			topicSearcher.searchTopics(222, 0, URLDecoder.decode(keyword), params);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		String applyTime = DateUtils.formatDateTime(new Date());
		params.put("key", Md5Util.md5(AppConfig.getPkey() + applyTime));
		params.put("applytime", applyTime);
		params.put("siteid", AppIds.primaryCode);
		params.put("SID", PageExtra.getUserId());
		params.put("pictag", "0");
		params.put("offset", String.valueOf(topics.size()));
		params.put("num", "20");
		params.put("time", last.getPublishTime());
		String forums = UrlUtils.isNotEmpty(forumId) ? forumId : AppPreferences.getInstance().getAllFormIds();
		params.put("forumid", forums);
		switch (listType) {
			case 2:
				params.put("from", "mytopics");
				params.put("uid", PageExtra.getUserId());
				break;
			case -2:
				params.put("from", "mytopics");
				params.put("uid", String.valueOf(last.getRating()));
				break;
			case 3:
				params.put("from", "myinterests");
				params.put("uid", PageExtra.getUserId());
				break;
			case 7:
				params.put("from", "digesttopic");
				params.put("pictag", "1");
				break;
			default:
				params.put("from", "forum");
				break;
		}
		showLoading();
		topicRequest.requestTopics(listType, topics.size(), 222, params);
	}

	private void showLoading() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}
}
