/*
 * Shows one forum's question topics as a pull-to-refresh list whose header holds an auto-scrolling
 * banner of digest topics and a today's-update bar. onCreateView inflates the layout, and
 * onViewCreated builds the header and list and fills them from the local TopicStore2 cache. When
 * the page is visible and needsRefresh is set, loadDataIfNeeded requests the digest (type 109) and
 * forum (type 108) lists. Replies reach FaqMessageHandler, which writes into topicList,
 * bannerTopics, lastTime and needsRefresh and calls showBanner, appendTopics and finishLoading
 * here. ListLoadListener and a refresh broadcast start further requests.
 */
package com.obdera.med.safe.faq.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analysis.util.Md5Util;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.util.DateUtils;
import com.obdera.med.safe.faq.adapter.ChildViewAdapter;
import com.obdera.med.safe.faq.ui.SearchActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.faq.view.AutoScrollViewPager;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.forum.request.FaqTopicRequest;
import com.obdera.med.safe.forum.request.TopicListRequest;
import com.obdera.med.safe.health.adapter.TopicAdapter;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class FaqViewPagerFragment extends Fragment implements View.OnClickListener {
    /**
     * The hosting activity; toasts and openArticle cast it to Activity.
     */
    Context context;
    private String category;
    private LinearLayout updateBar;
    private TopicListRequest requestManager;
    private FaqTopicRequest dataLoader;
    private View rootView;
    private String forumId;
    TopicAdapter adapter;
    XListView listView;
    private TextView updateCountText;

    FrameLayout hintLayout;
    private LinearLayout dotsLayout;
    /**
     * One indicator per banner topic, at most five; page indexes map onto it by modulo.
     */
    private ImageView[] dots;
    private TopicStore2 topicCache;
    private View headerView;
    AutoScrollViewPager mViewPager;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private LayoutInflater mInflater;
    private String todayUpdateText;
    /**
     * Replaced by the cache list in loadLocalTopics and refilled in place by banner replies.
     */
    ArrayList<TopicItem> bannerTopics = new ArrayList();
    int bannerCount = 0;
    /**
     * Rows shown by the list. loadLocalTopics may swap in a new list object, so updateListAdapter
     * hands it to the adapter again.
     */
    ArrayList<TopicItem> topicList = new ArrayList();
    /**
     * Publish time of the last row, sent as time by load-more requests; reset to an empty string
     * before each refresh.
     */
    public String lastTime;
    private final int digestRequestType = 109;
    /**
     * Banner page views handed to childViewAdapter; showBanner rebuilds it each time.
     */
    private ArrayList<View> viewContainter = new ArrayList();
    private ChildViewAdapter childViewAdapter;
    TopicStore readRecordStore;
    private FaqViewPagerFragment.RefreshReceiver refreshReceiver;
    /**
     * Stays false until onCreateView sets it, so a visibility change before the view exists
     * fetches nothing. loadDataIfNeeded clears it before requesting, so a second visible callback
     * does not repeat the fetch.
     */
    boolean needsRefresh;
    public static int siteId;
    /**
     * Initialized with the field, before either constructor body runs, so the request objects
     * built there receive a non-null callback.
     */
    private MessageCallback requestCallback = new FaqMessageHandler(this);

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Appends the topics returned under items and moves lastTime to the last of them. data and its
     * list must be non-null and non-empty, and rows are added without the topic-id check
     * appendTopics makes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<TopicItem> it = data.getParcelableArrayListExtra("items");
        topicList.addAll(it);
        lastTime = it.get(it.size() - 1).getPublishTime();
        updateListAdapter();
    }

    @SuppressLint("ValidFragment")
    public FaqViewPagerFragment(Activity context, String forumId, String category) {
        this.context = context;
        readRecordStore = new TopicStore(context);
        topicCache = new TopicStore2(context);
        this.forumId = forumId;
        this.category = category;
        requestManager = new TopicListRequest(this.context, this.requestCallback);
        dataLoader = new FaqTopicRequest(this.context, this.requestCallback, "问答");
        Bundle args = new Bundle();
        args.putString("forumId", forumId);
        args.putString("category", category);
        setArguments(args);
    }

    public FaqViewPagerFragment() {
    }

    /**
     * A page that the system recreated through the no-arg constructor gets here what the other
     * constructor set: its forum and category from its arguments, the rest from the screen.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is null only on the no-arg path, so the objects built by the other constructor
        // are kept.
        if (context == null) {
            this.context = activity;
            readRecordStore = new TopicStore(activity);
            topicCache = new TopicStore2(activity);
            this.forumId = getArguments().getString("forumId");
            this.category = getArguments().getString("category");
            requestManager = new TopicListRequest(this.context, this.requestCallback);
            dataLoader = new FaqTopicRequest(this.context, this.requestCallback, "问答");
        }
    }

    /**
     * The update bar logs analytics event 402 and opens SearchActivity; other ids are ignored.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.linearLayoutUpdate:
                MobclickAgent.onEvent(this.context, "402");
                intent = new Intent(this.context, SearchActivity.class);
                this.context.startActivity(intent);
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        // A new view always gets a network fetch on its next visible resume, even when the cache
        // fills it first.
        this.needsRefresh = true;
        return inflater.inflate(R.layout.fragment_ask, container, false);
    }

    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            // The receiver was registered against context, the same activity, so it is released
            // once the fragment ends rather than with each view.
            getActivity().unregisterReceiver(refreshReceiver);
        }

    }

    public void onDestroyView() {
        super.onDestroyView();
        // The next onViewCreated rebuilds the list, adapter and banner pages, so nothing from this
        // view is kept.
        topicList.clear();
        viewContainter.clear();
        adapter = null;
        rootView = null;
    }

    public void onPause() {
        super.onPause();
        // Banner scrolling runs only while resumed; onResume and the refresh broadcast restart it.
        mViewPager.stopAutoScroll();
    }

    public void onResume() {
        super.onResume();
        // Only the page the user sees restarts scrolling, redraws its rows and fetches if needed.
        if (this.getUserVisibleHint()) {
            mViewPager.startAutoScroll();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            loadDataIfNeeded();
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        // One receiver for the fragment's life: the pager makes the view again each time the page
        // comes back, and onDestroy unregisters the one held here.
        if (this.refreshReceiver == null) {
            this.refreshReceiver = new FaqViewPagerFragment.RefreshReceiver();
            IntentFilter intentFilter = new IntentFilter("com.obdera.med.safe.refreshFaqView");
            this.context.registerReceiver(this.refreshReceiver, intentFilter);
        }
        this.initHeaderAndViews();
        this.initListView();
        this.loadLocalTopics();
        super.onViewCreated(view, savedInstanceState);
    }

    void showTodayUpdate(ArrayList<TopicItem> result) {
        if ("全部".equals(category)) {
            todayUpdateText = AppPreferences.getInstance().getTitleFreshNumber();
            updateBar.setVisibility(View.VISIBLE);
            updateCountText.setText("(今日更新" + todayUpdateText + "条)");
            (new ToastHelper()).showToast((Activity) context, R.drawable.user_toast_tip,
                    "今日更新" + todayUpdateText + "条，众美女邀你来探讨 ");
        }

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible fetches if the flag is set; leaving clears the read record's clicked
        // state.
        if (isVisibleToUser) {
            this.loadDataIfNeeded();
        } else {
            readRecordStore.clearClicked();
        }

    }

    /**
     * The flag is cleared before the network check, so with no network the page does not retry
     * until a new view or a refresh broadcast sets it again. Both requests start at offset 0 with
     * tag 111, the digest one first.
     */
    private void loadDataIfNeeded() {
        if (needsRefresh) {
            needsRefresh = false;
            lastTime = "";
            boolean netAvailable = NetworkUtils.isNetworkAvailable(context);
            if (netAvailable) {
                listView.startRefresh();
                requestTopics(digestRequestType, 0, 111);
                requestTopics(108, 0, 111);
            } else {
                (new ToastHelper()).showToast((Activity) context, R.drawable.toast_info, "无网络，请检查您的网络");
            }

        }

    }

    private void initListView() {
        // The adapter is bound to whatever topicList object exists at this point.
        adapter = new TopicAdapter(this.context, this.topicList, 0);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setSelector(R.color.transparent);
        listView.setFootHintViewVisi(View.GONE);
        // Pull gestures go to ListLoadListener and row taps to ListItemClickListener.
        listView.setXListViewListener(new ListLoadListener(this), 504);
        listView.setOnItemClickListener(new ListItemClickListener(this));
    }

    void updateListAdapter() {
        // adapter is null after onDestroyView. Otherwise it is pointed at topicList again because
        // loadLocalTopics may have replaced the list object.
        if (adapter == null) {
            adapter = new TopicAdapter(this.context, this.topicList, 0);
            listView.setAdapter(adapter);
        } else {
            adapter.setTopics(this.topicList);
            adapter.notifyDataSetChanged();
        }

    }

    private void loadLocalTopics() {
        // The all-topics category reads the cache with arguments 0 and 1. Any other category
        // parses forumId as a decimal int, which throws NumberFormatException if it is not one.
        if (this.category.equals("全部")) {
            this.topicList = topicCache.getForumTopics(0, 1);
            this.bannerTopics = topicCache.getDigestTopics(0, 1);
        } else {
            this.topicList = topicCache.getForumTopics(Integer.valueOf(this.forumId).intValue(), 0);
            this.bannerTopics = topicCache.getDigestTopics(Integer.valueOf(this.forumId).intValue(), 0);
        }

        // A non-empty cache shows the list at once. An empty one keeps the spinner until the first
        // reply, whose handler calls hideLoading.
        if (this.topicList != null && this.topicList.size() > 0) {
            hideLoading();
            updateListAdapter();
        } else {
            showLoading();
        }

        if (this.bannerTopics != null && this.bannerTopics.size() > 0) {
            // From the cache the banner appears only with more than three topics, for example
            // four; network replies show it for any non-empty list.
            if (this.bannerTopics.size() > 3) {
                showBanner(this.bannerTopics);
            }
        }

        if ("全部".equals(this.category) && dataLoader != null) {
            this.dataLoader.setSource(1);
        }

    }

    public void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Pivot type 1 is RELATIVE_TO_SELF, so the image turns around its centre once per second,
        // repeating until hideLoading clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        this.loadingImage.startAnimation(rotateAnimation);
    }

    /**
     * Needs rootView from onViewCreated and mInflater from onCreateView. It must run before
     * initListView and loadLocalTopics, which use the listView and loading views found here.
     */
    public void initHeaderAndViews() {
        this.headerView = this.mInflater.inflate(R.layout.listheader_banner_answer, null);
        this.updateCountText = (TextView) this.headerView.findViewById(R.id.textViewUpdateCount);
        this.hintLayout = (FrameLayout) this.headerView.findViewById(R.id.bannerView);
        this.dotsLayout = (LinearLayout) this.headerView.findViewById(R.id.HeaderFootDots);
        this.updateBar = (LinearLayout) this.headerView.findViewById(R.id.linearLayoutUpdate);
        this.updateBar.setVisibility(View.GONE);
        this.mViewPager = (AutoScrollViewPager) this.headerView.findViewById(R.id.viewpager);
        this.updateBar.setOnClickListener(this);
        this.loadingLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_loading);
        this.loadingImage = (ImageView) this.rootView.findViewById(R.id.image_loading);
        this.listView = (XListView) this.rootView.findViewById(R.id.xListViewFaqQuestion);
        // The banner, dots and update bar live in this list header, so they scroll away with the
        // rows.
        this.listView.addHeaderView(this.headerView);
        this.childViewAdapter = new ChildViewAdapter(this.viewContainter);
        this.mViewPager.setAdapter(this.childViewAdapter);
        this.mViewPager.setOnPageChangeListener(new FaqViewPagerFragment.MyOnPageChangeListener());
        // Pages advance every 6 seconds while auto-scroll is on; the banner stays hidden until
        // showBanner.
        mViewPager.setInterval(6000L);
        mViewPager.setOffscreenPageLimit(1);
        this.hintLayout.setVisibility(View.GONE);
    }

    public void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        this.loadingImage.clearAnimation();
    }

    /**
     * Rebuilds the banner from result, which must be non-empty: an empty list leaves no pages, and
     * the start position below divides by their count.
     */
    final void showBanner(ArrayList<TopicItem> result) {
        this.hintLayout.setVisibility(View.VISIBLE);
        this.viewContainter.clear();
        this.dotsLayout.removeAllViews();
        this.bannerCount = result.size();
        // At most five topics get dots and pages, however long result is.
        if (this.bannerCount >= 5) {
            this.bannerCount = 5;
        }

        this.dots = new ImageView[this.bannerCount];

        int i;
        for (i = 0; i < this.bannerCount; ++i) {
            ImageView layoutParams = new ImageView(this.context);
            // -2 is WRAP_CONTENT, and the margins are in pixels.
            android.widget.LinearLayout.LayoutParams dotParams = new android.widget.LinearLayout.LayoutParams(-2, -2);
            dotParams.leftMargin = 5;
            dotParams.rightMargin = 5;
            layoutParams.setLayoutParams(dotParams);
            this.dots[i] = layoutParams;
            if (i == 0) {
                this.dots[i].setBackgroundResource(R.drawable.selector_dot_selected);
            } else {
                this.dots[i].setBackgroundResource(R.drawable.selector_dot_normal);
            }

            this.dotsLayout.addView(this.dots[i]);
        }

        TopicItem topic;
        for (i = 0; i < this.bannerCount; ++i) {
            topic = result.get(i);
            TopicItemView topicItemView = new TopicItemView(this.context, topic, i, result);
            this.viewContainter.add(topicItemView.getView());
        }

        // Small banners get extra pages so the pager has at least three. One topic gives three
        // pages of it, two give four, three give six, and four or five give as many pages as
        // topics. Pages repeat the topics in order, so page index modulo bannerCount still names
        // the right dot: with two topics, pages 0 to 3 light dots 0, 1, 0, 1.
        if (this.bannerCount == 1) {
            for (i = 0; i < 2; ++i) {
                topic = result.get(0);
                TopicItemView topicItemView = new TopicItemView(this.context, topic, i, result);
                this.viewContainter.add(topicItemView.getView());
            }
        } else if (this.bannerCount == 2) {
            for (i = 0; i < result.size(); ++i) {
                topic = result.get(i);
                TopicItemView topicItemView = new TopicItemView(this.context, topic, i, result);
                this.viewContainter.add(topicItemView.getView());
            }
        } else if (this.bannerCount == 3) {
            for (i = 0; i < result.size(); ++i) {
                topic = result.get(i);
                TopicItemView topicItemView = new TopicItemView(this.context, topic, i, result);
                this.viewContainter.add(topicItemView.getView());
            }
        }

        // The start position set below is a multiple of the page count, so it lands on page 0 and
        // dot 0. With four pages, 1073741823 % 4 is 3, which gives 1073741820.
        this.childViewAdapter.setViews(this.viewContainter);
        this.childViewAdapter.notifyDataSetChanged();
        // start far from both ends so the banner can be scrolled in either direction
        this.mViewPager
                .setCurrentItem(1073741823 - 1073741823 % this.viewContainter.size());

    }

    /**
     * Builds the signed parameter map shared by every request kind and routes it. Types 109 and
     * 108 go to dataLoader; any other type goes to requestManager as a replymytopic query for the
     * current user. Each asks for 20 topics, the page size FaqMessageHandler compares against.
     */
    void requestTopics(int type, int offset, int msgWhat) {
        Map params = new HashMap();
        String applyTime = DateUtils.getCurrentTime();
        // The key is an MD5 over the app key followed by applyTime. The same applyTime is sent as
        // applytime, so both come from this one call.
        String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
        params.put("SID", PageExtra.getUserId());
        params.put("verifytag", "0");
        params.put("newtag", "1");
        params.put("forumid", this.forumId);
        params.put("offset", String.valueOf(offset));
        // Only load-more (tag 222) sends lastTime as its anchor, alongside the row-count offset.
        if (msgWhat == 222) {
            params.put("time", this.lastTime);
        }

        params.put("siteid", AppIds.primaryCode);
        params.put("key", key);
        params.put("applytime", applyTime);
        if (type == digestRequestType) {
            params.put("from", "digesttopic");
            params.put("num", String.valueOf(20));
            params.put("pictag", "1");
            // Digest requests always send an empty time, overwriting any lastTime put above.
            params.put("time", "");
            this.dataLoader.requestTopics(type, offset, msgWhat, params);
        } else if (type == 108) {
            params.put("num", String.valueOf(20));
            params.put("from", "forum");
            params.put("pictag", "0");
            this.dataLoader.requestTopics(type, offset, msgWhat, params);
        } else {
            params.put("num", String.valueOf(20));
            params.put("pictag", "0");
            params.put("from", "replymytopic");
            params.put("uid", PageExtra.getUserId());
            this.requestManager.requestTopics(type, offset, msgWhat, params, this.forumId, 0);
        }

    }

    /**
     * Adds the topics whose id is not already listed, keeping their order, then moves lastTime to
     * the last row. For example, rows with ids 1, 2, 3 and new ids 3 and 4 append only 4, and
     * lastTime becomes its publish time. Each new topic is compared with every row, so cost grows
     * with both lengths. Nothing happens when either list is empty.
     */
    final void appendTopics(ArrayList<TopicItem> newTopics) {
        if (newTopics.size() > 0) {
            ArrayList appendTopics = new ArrayList();
            if (this.topicList.size() > 0) {
                for (int count = 0; count < newTopics.size(); ++count) {
                    boolean exists = false;

                    for (int k = 0; k < this.topicList.size(); ++k) {
                        if (newTopics.get(count).getTopicId() == this.topicList.get(k).getTopicId()) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        appendTopics.add(newTopics.get(count));
                    }
                }

                this.topicList.addAll(appendTopics);
                if (this.topicList.size() > 0) {
                    this.lastTime = this.topicList.get(this.topicList.size() - 1).getPublishTime();
                    updateListAdapter();
                }
            }
        }

    }

    /**
     * Stops the gesture that sent the request: 111 stops the pull-down refresh and 222 the pull-up
     * load; other values do nothing.
     */
    void finishLoading(int what) {
        if (what == 111) {
            listView.stopRefresh();
        } else if (what == 222) {
            listView.stopLoadMore();
        }

    }

    /**
     * Opens the article pager at index in list, with type 1 for the all-topics category and 4
     * otherwise. It is started through the activity, so the result for request code 100 goes to
     * the activity's onActivityResult.
     */
    void openArticle(TopicItem topic, int index, ArrayList<TopicItem> list) {
        Intent intent = new Intent(context, WjArticleActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("topic", topic);
        b.putInt("startIndex", index);
        b.putParcelableArrayList("list", list);
        if (category.equals("全部")) {
            b.putInt("type", 1);
        } else {
            b.putInt("type", 4);
        }
        b.putString("formId", forumId);
        intent.putExtras(b);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Lights only the dot at index modulo the dot count; for example, page 1073741821 of a
         * two-topic banner lights dot 1. Every dot is set selected first and then reset unless it
         * matches.
         */
        public void onPageSelected(int index) {
            if (FaqViewPagerFragment.this.dots != null) {
                int itemIndex = index % FaqViewPagerFragment.this.dots.length;

                for (int i = 0; i < FaqViewPagerFragment.this.dots.length; ++i) {
                    FaqViewPagerFragment.this.dots[i].setBackgroundResource(R.drawable.selector_dot_selected);
                    if (itemIndex != i) {
                        FaqViewPagerFragment.this.dots[i].setBackgroundResource(R.drawable.selector_dot_normal);
                    }
                }

            }
        }
    }

    class RefreshReceiver extends BroadcastReceiver {
        RefreshReceiver() {
        }

        /**
         * Runs whether or not this page is visible. It restarts scrolling, redraws rows and forces
         * a fetch by setting needsRefresh before calling loadDataIfNeeded.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared ignoring case, and an empty action is skipped.
            if (UrlUtils.isNotEmpty(action) && action.equalsIgnoreCase("com.obdera.med.safe.refreshFaqView")) {
                FaqViewPagerFragment.this.mViewPager.startAutoScroll();
                if (FaqViewPagerFragment.this.adapter != null) {
                    FaqViewPagerFragment.this.adapter.notifyDataSetChanged();
                }

                FaqViewPagerFragment.this.needsRefresh = true;
                FaqViewPagerFragment.this.loadDataIfNeeded();
            }

        }
    }
}
