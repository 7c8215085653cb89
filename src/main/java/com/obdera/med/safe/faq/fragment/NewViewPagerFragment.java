/*
 * Shows one forum's topic list as a pager page. A header above the list holds an auto-scrolling
 * banner with dot indicators, an update hint and a search bar that starts hidden. When its view is
 * created, the page fills the list and the banner from TopicDatabase. When it becomes visible or
 * resumes, loadData sends network requests through TopicLoader or ReplyLoader, at most once per
 * created view because of the needsLoad flag. Both loaders report to one TopicCallback that holds
 * this fragment. topicItems, lastTime and the adapter are shared with package-level methods that
 * append to the list and redraw it.
 */
package com.obdera.med.safe.faq.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analysis.util.Md5Util;
import com.obdera.lib.net.NetUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppConfig;
import com.obdera.med.safe.app.config.AppConfig2;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.util.AppInfo;
import com.obdera.med.safe.app.util.TimeUtils;
import com.obdera.med.safe.faq.adapter.ChildViewAdapter;
import com.obdera.med.safe.faq.data.DataCache;
import com.obdera.med.safe.faq.data.TopicDatabase;
import com.obdera.med.safe.faq.loader.ReplyLoader;
import com.obdera.med.safe.faq.loader.TopicLoader;
import com.obdera.med.safe.faq.ui.SearchActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.faq.view.AutoScrollViewPager;
import com.obdera.med.safe.health.adapter.TopicListAdapter;
import com.obdera.med.safe.health.callback.LoadCallback;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.view.LoadingDialog;
import com.obdera.med.safe.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function:帖子列表fragment
 */
@SuppressLint("ValidFragment")
public class NewViewPagerFragment extends Fragment implements View.OnClickListener {

	/**
	 * loadData resets this to 0 when it is 1, or when it is 3 in the "好孕期" category. In those
	 * states it also skips the pull-to-refresh animation.
	 */
	private int loadState;
	/**
	 * Request type for the digest (精华) feed in requestData. 108 is the ordinary forum feed, and
	 * any other value goes to ReplyLoader.
	 */
	private final int getType1 = 109;
	TopicListAdapter adapter;
	private String forumId;
	String category;

	private ReplyLoader replyLoader;
	ArrayList<TopicItem> topicItems = new ArrayList<TopicItem>();
	/**
	 * Time of the last topic in topicItems. It is sent as "time" for loadType 222 requests, and
	 * loadData resets it to an empty string.
	 */
	public String lastTime;
	/**
	 * Start offset of the random "guess you like" page in 全部 mode, which is randomPage × 20.
	 */
	int offset;

	private LayoutInflater inflater;
	private View headView;

	private ArrayList<View> bannerViews = new ArrayList<View>();
	private ChildViewAdapter bannerAdapter;
	ArrayList<TopicItem> bannerItems = new ArrayList<TopicItem>();
	private ImageView[] dots;
	private LinearLayout dotGroup;
	private TextView updateHint;
	public static int counter = 0;
	private String todayUpdateCount;
	String label;

	private LinearLayout searchBar;

	int randomPage;
	/**
	 * One callback shared by both loaders, built around this fragment.
	 */
	private LoadCallback loadCallback = new TopicCallback(this);
	private TopicDatabase topicDao;
	TopicLoader topicLoader;

	/**
	 * Holds on to the Activity and opens the cache and database here; the forum and category also
	 * go into the arguments, from which onAttach restores a page that the system recreated through
	 * the no-arg constructor.
	 */
	@SuppressLint("ValidFragment")
	public NewViewPagerFragment(Activity c, String formId, String bofangqi,
			int positionn) {

		dataCache = new DataCache(c);
		this.topicDao = new TopicDatabase(c);
		this.context = c;
		this.forumId = formId;
		this.category = bofangqi;
		Bundle args = new Bundle();
		args.putString("formId", formId);
		args.putString("category", bofangqi);
		setArguments(args);
	}

	public NewViewPagerFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is null only after the no-arg constructor, so this restores the forum and
		// category from the arguments Bundle.
		if (context == null) {
			dataCache = new DataCache(activity);
			this.topicDao = new TopicDatabase(activity);
			this.context = activity;
			this.forumId = getArguments().getString("formId");
			this.category = getArguments().getString("category");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {// 创建FragView
		this.inflater = inflater;
		// Each new view needs fresh data, so the flag is set again here and consumed by loadData.
		needsLoad = true;
		return inflater.inflate(R.layout.answer_view_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		rootView = view;
		initHeaderView();// 初始化头部item
		initList();
		// "全部" reads forum 0 with a second argument of 1. Other categories read their own forum id
		// with 0, and Integer.valueOf throws NumberFormatException if forumId is not numeric.
		if (category.equals("全部")) {
			
			topicItems = topicDao.getTopics(0, 1);
			bannerItems = topicDao.getBannerTopics(0, 1);
		} else {
			topicItems = topicDao.getTopics(Integer.valueOf(forumId),0);
			bannerItems = topicDao.getBannerTopics(
					Integer.valueOf(forumId), 0);
		}
		// Cached topics show the list at once. With none, the spinner takes the list's place.
		if (topicItems != null && topicItems.size() > 0) {
			hideLoading();
			refreshAdapter();
		} else {
			showLoading();
		}
		// The banner shows only with more than three banner topics, because the third check
		// already implies the first two.
		if (bannerItems != null && bannerItems.size() > 0
				&& bannerItems.size() > 3) {
			showBanner(bannerItems);
		}

		super.onViewCreated(view, savedInstanceState);
	}

	public void initHeaderView() {
		// Must run after rootView is set, since the progress, spinner and list views are looked up
		// in it.
		headView = inflater.inflate(R.layout.new_answer_headview_layout, null);
		updateHint = (TextView) headView.findViewById(R.id.refresh);
		headLayout = (FrameLayout) headView.findViewById(R.id.headview_layout);
		dotGroup = (LinearLayout) headView.findViewById(R.id.dianviewGroup);
		searchBar = (LinearLayout) headView.findViewById(R.id.search);
		// Stays hidden until showTodayUpdate reveals it, which happens only in 全部.
		searchBar.setVisibility(View.GONE);
		bannerPager = (AutoScrollViewPager) headView
				.findViewById(R.id.child_viewpager);
		searchBar.setOnClickListener(this);
		progressLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_progress);
		loadingImage = (ImageView) rootView.findViewById(R.id.iv_loading);
		listView = (XListView) rootView.findViewById(R.id.answer_xlistview);
		listView.addHeaderView(headView);

		bannerAdapter = new ChildViewAdapter(bannerViews);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new MyOnPageChangeListener());
		bannerPager.setInterval(6000);
		bannerPager.setOffscreenPageLimit(1);
		// Hidden until showBanner has items to show.
		headLayout.setVisibility(View.GONE);
	}

	AutoScrollViewPager bannerPager;
	int bannerCount = 0;
	FrameLayout headLayout;
	private LinearLayout progressLayout;
	private ImageView loadingImage;
	XListView listView;

	/** 显示加载页 **/
	public void showLoading() {
		progressLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// Spins about its own centre once per second at constant speed, repeating almost without
		// end.
		RotateAnimation mRotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateAnimation.setDuration(1000);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setRepeatCount(Integer.MAX_VALUE);
		loadingImage.startAnimation(mRotateAnimation);
	}

	/** 隐藏加载页 **/
	public void hideLoading() {
		progressLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadingImage.clearAnimation();
	}

	@Override
	public View getView() {
		// Returns the stored view, so after onDestroyView this returns null.
		return rootView;
	}

	Context context;
	private View rootView;
	DataCache dataCache;

	private void showBanner(ArrayList<TopicItem> topicItems) {

		headLayout.setVisibility(View.VISIBLE);
		bannerViews.clear();
		dotGroup.removeAllViews();
		// Caps both the dots and the distinct banner pages at five.
		bannerCount = topicItems.size();
		if (bannerCount >= 5) {
			bannerCount = 5;
		}
		dots = new ImageView[bannerCount];
		// 创建指示点
		for (int i = 0; i < bannerCount; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			imageView.setLayoutParams(lp);
			dots[i] = imageView;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.shape_big);// 设置初始状态为选中状态
			} else {
				dots[i].setBackgroundResource(R.drawable.shape_litter);
			}
			dotGroup.addView(dots[i]);
		}
		for (int i = 0; i < bannerCount; i++) {
			TopicItem item = topicItems.get(i);
			TopicItemView childView = new TopicItemView((Activity) context,
					item, i, topicItems);
			bannerViews.add(childView.getView());
		}
		// Counts of one to three get repeated pages: one topic gives 3 pages of that topic, two
		// give 4 and three give 6. Four or five topics stay as they are.
		if (bannerCount == 1) {
			for (int i = 0; i < 2; i++) {
				TopicItem item = topicItems.get(0);
				TopicItemView childView = new TopicItemView((Activity) context,
						item, i, topicItems);
				bannerViews.add(childView.getView());
			}
		} else if (bannerCount == 2) {
			for (int i = 0; i < topicItems.size(); i++) {
				TopicItem item = topicItems.get(i);
				TopicItemView childView = new TopicItemView((Activity) context,
						item, i, topicItems);
				bannerViews.add(childView.getView());
			}
		} else if (bannerCount == 3) {
			for (int i = 0; i < topicItems.size(); i++) {
				TopicItem item = topicItems.get(i);
				TopicItemView childView = new TopicItemView((Activity) context,
						item, i, topicItems);
				bannerViews.add(childView.getView());
			}
		}
		bannerAdapter.setViews(bannerViews);
		bannerAdapter.notifyDataSetChanged();
		// Starts near the middle of the int range at a multiple of the page count. With 6 pages:
		// 1073741823 − (1073741823 % 6) = 1073741823 − 3 = 1073741820, which is 0 modulo 6.
		bannerPager.setCurrentItem(Integer.MAX_VALUE / 2
				- (Integer.MAX_VALUE / 2) % bannerViews.size());

	}

	/**
	 * {@link ViewPager.OnPageChangeListener} 可以检测到哪个page被选中，页面滚动的状态以及位置得到改变时
	 * 
	 * @see {@link android.support.v4.view.ViewPager.SimpleOnPageChangeListener}
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			if (dots == null) {
				return;
			}
			// Pager positions are large, so they are reduced by the dot count. With 6 pages for 3
			// dots, pages 3–5 light dots 0–2 again.
			index %= dots.length;
			for (int i = 0; i < dots.length; i++) {
				// Every dot is set to big and then all but the selected one are set back to small,
				// so only one stays big.
				dots[i].setBackgroundResource(R.drawable.shape_big);// 设置初始状态为选中状态
				if (index != i) {
					dots[i].setBackgroundResource(R.drawable.shape_litter);// 设置其他状态为未选中状态
				}
			}
		}
	}

	boolean needsLoad;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onCreateView, needsLoad is still false, so a call this early does nothing. Hiding
		// the page empties the DataCache.
		if (isVisibleToUser) {
			loadData();
		} else {
			dataCache.clear();
		}
	}

	private void loadData() {
		// The flag is cleared first, so visibility changes and onResume together start only one
		// set of requests per view.
		if (needsLoad) {
			needsLoad = false;
			lastTime = "";
			if (NetUtil.isNetworkAvailable(context)) {
				if (loadState != 1 && (loadState != 3 || !category.equals("好孕期"))) {
					listView.startRefresh();
				} else {
					loadState = 0;
				}
				// Digest topics are always requested from offset 0 with loadType 111, before the
				// ordinary feed.
				requestData(getType1, 0, 111);
				if ("全部".equals(category)) {
					adapter.setCategory("全部");
					// topicLoader exists only once the requestData call above has created it, so
					// this must come after that call.
					topicLoader.setMode(1);// 切换为全部模式
					// Math.random() lies in [0,1), so randomPage is 1–20 and offset is 20–400. For
					// example, 0.37 gives 7 + 1 = 8 and an offset of 160.
					randomPage = (int) (Math.random() * 20) + 1;// 猜你喜欢随机产生
					offset = randomPage * 20;
					requestData(108, offset, 111);// 普通帖
				} else {
					requestData(108, 0, 111);// 普通帖
				}
			} else {
				new LoadingDialog().show((Activity) context, R.drawable.pop_alert_btn,
						"无网络，请检查您的网络");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the visible page restarts the banner and may load.
		if (getUserVisibleHint()) {
			bannerPager.startAutoScroll();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			loadData();
		}
	}

	private void initList() {

		adapter = new TopicListAdapter((Activity) context, topicItems, 0);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setSelector(R.color.addnol);
		// 隐藏listview 尾部的加载更多提示
		listView.setFootHintViewVisi(View.GONE);
		listView.setXListViewListener(new RefreshListener(this),501);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Builds the signed parameters all requests share, then adds the ones for the chosen feed and
	 * hands them to the matching loader. loadType 111 and 222 are the codes stopLoading uses.
	 */
	private void requestData(int fromType, int offsetNum, int loadType) {
		if (replyLoader == null) {
			replyLoader = new ReplyLoader(context, loadCallback);
		}
		if (topicLoader == null) {
			topicLoader = new TopicLoader(context, loadCallback, "全部");
		}
		Map<String, String> params = new HashMap<String, String>();
		String date = TimeUtils.currentTime();
		// The key is the MD5 of the app key followed by the same timestamp sent as applytime, so
		// both must come from this one value.
		String key = Md5Util.md5(String.valueOf(AppInfo.getKey()) + date);
		String siteid = AppConfig.SITE_ID;
		params.put("SID", PageExtra.getUid());
		params.put("verifytag", "0");
		params.put("newtag", "1");
		params.put("forumid", forumId);
		params.put("offset", String.valueOf(offsetNum));
		// 加载历史缓存时才用
		if (loadType == 222) {
			params.put("time", lastTime);
		}
		params.put("siteid", siteid);
		params.put("key", key);
		params.put("applytime", date);

		if (fromType == getType1) {// 精华版块的数据
			params.put("from", "digesttopic");
			params.put("num", String.valueOf(20));
			params.put("pictag", "1");
			// Digest requests always send an empty time, replacing any value set for loadType 222.
			params.put("time", "");
			topicLoader.load(fromType, offsetNum, loadType, params);
		} else if (fromType == 108) {// 普通版块的数据
			params.put("num", String.valueOf(20));
			params.put("from", "forum");
			params.put("pictag", "0");
			topicLoader.load(fromType, offsetNum, loadType, params);
		} else {
			params.put("num", String.valueOf(20));
			params.put("pictag", "0");
			params.put("from", "replymytopic");
			params.put("uid", PageExtra.getUid());
			replyLoader.load(fromType, offsetNum, loadType, params, forumId, 0);
		}
	}

	/**
	 * Adds only topics whose id is not yet in the list, scanning the whole list for each one. If
	 * either list is empty nothing happens, so this cannot fill an empty list. With ids {1,2} held
	 * and {2,3} incoming, only 3 is added.
	 */
	final void appendTopics(ArrayList<TopicItem> TopicItems) {
		if (TopicItems.size() > 0 && topicItems.size() > 0) {
			List<TopicItem> newTopicItems = new ArrayList<TopicItem>();
			for (int i = 0; i < TopicItems.size(); i++) {
				boolean isExist = false;
				for (int j = 0; j < topicItems.size(); j++) {
					if (TopicItems.get(i).getTopicId() == topicItems.get(j).getTopicId()) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					newTopicItems.add(TopicItems.get(i));
				}
			}
			topicItems.addAll(newTopicItems);
			if (topicItems.size() > 0) {
				// Moves the paging time to the last item after the append.
				lastTime = topicItems.get(topicItems.size() - 1).getTime();
				refreshAdapter();
			}
		}
	}

	private void stopLoading(int type) {
		// 111 ends pull-to-refresh and 222 ends load-more. Any other value does nothing.
		if (type == 111) {
			listView.stopRefresh();
		} else if (type == 222) {
			listView.stopLoadMore();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the shared lists and drops the adapter, so refreshAdapter builds a fresh one
		// next time.
		topicItems.clear();
		bannerViews.clear();
		adapter = null;
		rootView = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the startAutoScroll in onResume.
		bannerPager.stopAutoScroll();
	}

	final void showTodayUpdate(ArrayList<TopicItem> udpateTopicItems) {

		// Only 全部 reveals the search bar, writes the count into the header and shows a dialog.
		if ("全部".equals(category)) {// 显示帖子更新条数
			todayUpdateCount = AppConfig2.getInstance().getTodayUpdateCount();
			searchBar.setVisibility(View.VISIBLE);
			updateHint.setText("(今日更新" + todayUpdateCount + "条)");
			new LoadingDialog().show((Activity) context, R.drawable.pop_prompt_btn,
					"今日更新" + todayUpdateCount + "条，众美女邀你来探讨 ");
		}

	}

	final void refreshAdapter() {
		// A null adapter means onDestroyView has run, so a new one is built. Otherwise the current
		// list is handed over and redrawn.
		if (adapter == null) {
			adapter = new TopicListAdapter((Activity) context, topicItems, 0);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(topicItems);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			MobclickAgent.onEvent(context, "402");
			Intent searchIntent = new Intent();
			searchIntent.setClass(context, SearchActivity.class);
			context.startActivity(searchIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the tapped topic, its index and the whole list, plus type 1 for 全部 or 4 otherwise,
	 * with request code 100.
	 */
	private void openArticle(TopicItem topicItem, int startIndex,
			ArrayList<TopicItem> topicItems) {
		Intent intent = new Intent(context, WjArticleActivity.class);
		Bundle extras = new Bundle();
		extras.putParcelable("topic", topicItem);
		extras.putInt("startIndex", startIndex);
		extras.putParcelableArrayList("list", topicItems);
		if (category.equals("全部")) {
			extras.putInt("type", 1);
		} else {
			extras.putInt("type", 4);
		}
		extras.putString("formId", forumId);
		intent.putExtras(extras);
		((Activity) context).startActivityForResult(intent, 100);
	}

	
	/**
	 * Appends the "items" list from the returned Intent without removing duplicates, unlike
	 * appendTopics, and sets lastTime to its last element.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<TopicItem> beans = data.getParcelableArrayListExtra("items");//得到新Activity 关闭后返回的数据
		topicItems.addAll(beans);
		lastTime = beans.get(beans.size()-1).getTime();
		refreshAdapter();
	}
}
