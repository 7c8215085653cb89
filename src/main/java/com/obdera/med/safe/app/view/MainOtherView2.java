/*
 * Builds and drives a forum topic list page that sits inside an outer ScrollView. The constructor
 * inflates the layout and creates store and request objects that report back through a
 * CardMessageHandler. It also routes clicks to this class. onClick and reload then issue requests
 * through loadTopics, which picks the forum request for code 108 or the reply request for any
 * other code. Several fields are static and so are shared by every instance. The static
 * WjArticleActivity.isForumMode flag links navigation to reload: leaving through post, login or
 * answer sets it, and while it is set, reload skips refetching the forum list and clearList does
 * nothing.
 */
package com.obdera.med.safe.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.MainPartsActivity;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.util.DateUtils;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.ui.AnswerPartsActivity;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.forum.request.FaqTopicRequest;
import com.obdera.med.safe.forum.request.TopicListRequest;
import com.obdera.med.safe.health.adapter.TopicAdapter;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.user.ui.AboutUserActivity;
import com.obdera.med.safe.user.ui.LoginActivity;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;
import app.analysis.util.Md5Util;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainOtherView2 implements View.OnClickListener {
    /**
     * Static topic type id shared across instances; it is sent as ttid when posting, when opening
     * MainPartsActivity and in role-2 forum requests.
     */
    public static int topicTypeId;
    /**
     * Start index of the last random page requested by the refresh button; it is always a multiple
     * of 20.
     */
    private int          offset       = 0;
    private int          randomPage;
    private int          maxPage;
    /**
     * Static count that bounds the refresh button's random page; clearList resets it to 0.
     */
    public static int    itemCount    = 0;
    private Intent                        intent;
    /**
     * Backing list handed to the adapter; clearList empties it in place.
     */
    ArrayList<TopicItem> topics       = new ArrayList<TopicItem>();
    public static TextView                titleView;
    Context                               context;
    private ForumStore                    forumStore;
    TopicStore                        forumCache;
    private TopicListRequest              replyLoader;
    private FaqTopicRequest               topicLoader;
    private TopicAdapter              adapter;
    LinearLayout                      emptyLayout;
    TextView                          moreTextView;
    RelativeLayout                    loginPrompt;
    private TextView                      reloadView;
    private View                          footerView;
    private ImageView                     loadingIcon;
    private LinearLayout                  loadingLayout;
    ScrollView                            scrollView;
    /**
     * Static forum id, defaulting to AppIds.secondaryCode and sent as forumid; the answer button
     * parses it with Integer.valueOf, so it must stay numeric.
     */
    public static String                  forumId      = AppIds.secondaryCode;
    /**
     * Mode read from AppPreferences at construction and on each reload; values 1 and 2 pick the
     * answer button's target, and 2 adds ttid to forum requests.
     */
    private int                           userRole;
    private TextView                      refreshButton;
    private TextView                      answerButton;
    private View                          rootView;
    LinearLayout                          footerLayout;
    private TextView                      postButton;
    XListView                             listView;
    public static boolean                 loadingFlag  = false;
    /**
     * Field initializers run before the constructor body, so both request objects built there
     * already receive this callback.
     */
    private MessageCallback               callback     = new CardMessageHandler(this);

    // 社区-其他控件
    /**
     * 构造方法，ViewPage外部的scroolview
     * 
     * @param context
     *            当前以activity为上下文
     * @param scrollView
     *            外部的scroolview
     */
    public MainOtherView2(Context context, ScrollView scrollView) {
        this.scrollView = scrollView;
        userRole =  AppPreferences.getInstance().getMyMode();
        this.context = context;
        forumStore = new ForumStore(context);
        forumCache = new TopicStore(context);
        replyLoader = new TopicListRequest(context, callback);
        topicLoader = new FaqTopicRequest(context, callback, "首页");
        // 创建页面资源
        initViews();
        // Must come after initViews, which assigns every view bound here; in the other order these
        // calls would hit null fields.
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_post:
            MobclickAgent.onEvent(context, "106");
        	// Setting isForumMode makes the next reload skip clearing and refetching the forum
        	// list.
        	WjArticleActivity.isForumMode =true;
            intent = new Intent(context, PostActivity.class);
            intent.putExtra("forumid", forumId);
            intent.putExtra("forumtitle", "");
            intent.putExtra("ttid", String.valueOf(topicTypeId));
            context.startActivity(intent);
            break;
        case R.id.login_prompt:
        	WjArticleActivity.isForumMode = true;
            loginPrompt.setVisibility(View.GONE);
            // The prompt is hidden in either case; the flag chooses the user page on tab 1 over
            // the login screen started with request code 0.
            if (PageExtra.getFlagEnabled()) {
                intent = new Intent(context, AboutUserActivity.class);
                intent.putExtra("tab", 1);
                context.startActivity(intent);
            } else {
                intent = new Intent(context, LoginActivity.class);
                ((Activity) context).startActivityForResult(intent, 0);
            }
            break;
        case R.id.btn_refresh:
            if (NetworkUtils.isNetworkAvailable(context)) {
                scrollView.smoothScrollTo(0, 0);
                showLoading();
                refreshAdapter();
                // maxPage is the number of 20-item pages, capped at 20. Example: itemCount 100
                // gives maxPage 5, randomPage 1..5, decremented to 0..4, so the offset is 0..80.
                // itemCount 500 caps maxPage at 20 and randomPage stays 1..20, so the offset is
                // 20..400. Below 20 items maxPage is 0, randomPage goes from 1 to 0 and the offset
                // is 0.
                maxPage = itemCount / 20;
                if (maxPage > 20) {
                    maxPage = 20;
                }
                randomPage = (int) (Math.random() * maxPage) + 1;
                if (maxPage < 20) {
                    randomPage--;
                }
                offset = randomPage * 20;
                // Code 108 routes this to topicLoader with the random offset.
                loadTopics(108, offset, 111, 2);// 随机刷新list获取一页不同list
            } else {
                new ToastHelper().showToast((Activity) context, R.drawable.face_nonetwork,
                        "无网络，请检查您的网络");
            }
            break;
        case R.id.btn_answer:
            WjArticleActivity.isForumMode = true;
            // Role 1 opens the answer screen for this forum, role 2 opens MainPartsActivity with a
            // fixed forum id, and any other role does nothing.
            if (userRole == 1) {
                ReplyGroup group = new ReplyGroup();
                // Integer.valueOf throws NumberFormatException if forumId is not numeric; the id
                // is stored as the group's count and is also used to look up its title.
                group.setCount(Integer.valueOf(forumId));
                group.setTitle(forumStore.getForumTitle(Integer
                        .valueOf(forumId)));
                intent = new Intent(context, AnswerPartsActivity.class);
                intent.putExtra("forum", group);
                context.startActivity(intent);
            } else if (userRole == 2) {
                intent = new Intent(context, MainPartsActivity.class);
                intent.putExtra("forumId", "468");
                intent.putExtra("ttid", topicTypeId);
                context.startActivity(intent);
            }
            break;
        case R.id.reload_view:
            reload();
            break;
        default:
            break;
        }
    }

    /**
     * Builds the common request parameters and sends them to one of two request objects. A what of
     * 108 asks topicLoader for a forum page; any other value asks replyLoader for replies across
     * all forum ids from AppPreferences.
     */
    private void loadTopics(int what, int offset, int method, int type) {
        // 访问服务器，参数
        String applyTime = DateUtils.getApplyTime();
        // The key is an MD5 digest of the app key joined with the same timestamp that is sent as
        // applytime.
        String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
        Map<String, String> values = new HashMap<String, String>();
        values.put("SID", PageExtra.getUserId());
        values.put("verifytag", "0");
        values.put("newtag", "1");
        values.put("offset", String.valueOf(offset));
        values.put("siteid", AppIds.primaryCode);
        values.put("key", key);
        values.put("applytime", applyTime);
        // A page size of 20 matches the 20-per-page math behind the refresh button.
        values.put("num", String.valueOf(20));
        values.put("pictag", "0");
        if (what == 108) {
            // Only role 2 narrows forum requests by topic type.
            if (userRole == 2) {
                values.put("ttid", String.valueOf(topicTypeId));
            }
            values.put("from", "forum");
            values.put("forumid", forumId);
            topicLoader.requestTopics(what, offset, method, values);
        } else {
            values.put("forumid", AppPreferences.getInstance()
                    .getAllFormIds());
            values.put("from", "replymytopic");
            values.put("uid", PageExtra.getUserId());
            replyLoader.requestTopics(what, offset, method, values, forumId, 0);
        }

    }

    /**
     * 创建view,加载页面资源
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.topic_list_view, null);
        loginPrompt = (RelativeLayout) rootView
                .findViewById(R.id.login_prompt);
        reloadView = (TextView) rootView.findViewById(R.id.reload_view);
        moreTextView = (TextView) rootView.findViewById(R.id.btn_more);
        titleView = (TextView) rootView.findViewById(R.id.community_title);
        postButton = (TextView) rootView.findViewById(R.id.btn_post);
        listView = (XListView) rootView.findViewById(R.id.topic_list);
        listView.setFootHintViewVisi(View.GONE);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setSelector(R.color.list_selector);
        footerView = LayoutInflater.from(context).inflate(
                R.layout.loading_message_listview, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.layout_more);
        refreshButton = (TextView) footerView.findViewById(R.id.btn_refresh);
        answerButton = (TextView) footerView.findViewById(R.id.btn_answer);
        footerLayout.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        adapter = new TopicAdapter(context, topics, 0);
        listView.setAdapter(adapter);
        loadingIcon = (ImageView) rootView.findViewById(R.id.loadingIcon);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyview);
    }

    /* package */final void refreshAdapter() {
        // After clearList has set adapter to null, a new adapter is built and attached; otherwise
        // the existing one gets the current topics and redraws.
        if (adapter == null) {
            adapter = new TopicAdapter(context, topics, 0);
            listView.setAdapter(adapter);
        } else {
            adapter.setTopics(topics);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new TopicItemClickListener(this));
        loginPrompt.setOnClickListener(this);
        postButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        reloadView.setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    public void showList() {
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Clearing the animation stops the spinner that showLoading started.
        loadingIcon.clearAnimation();
    }

    public void reload() {
        // The mode is read again so a change in preferences applies to the requests below.
        userRole = AppPreferences.getInstance().getMyMode();
        emptyLayout.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(context)) {
            reloadView.setVisibility(View.GONE);
            // With the flag enabled, the reply list (code 110) is also requested from offset 0.
            if (PageExtra.getFlagEnabled()) {
                loadTopics(110, 0, 111, 0);
            }
            // The forum list is reset and fetched again from offset 0 only when isForumMode is
            // false; otherwise the current list stays as it is.
            if (!WjArticleActivity.isForumMode) {
                // clearList runs first, so refreshAdapter below builds a new adapter over the
                // emptied list.
                clearList();
                scrollView.smoothScrollTo(0, 0);
                replyLoader = new TopicListRequest(context, callback);
                refreshAdapter();
                loadTopics(108, 0, 111, 1);
                WjArticleActivity.isForumMode = false;
            }
        } else {
            // Without a network only the reload view is left on screen: the spinner and the list
            // are hidden and a toast is shown.
            reloadView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            new ToastHelper().showToast((Activity) context, R.drawable.face_nonetwork,
                    "无网络，请检查您的网络");
        }
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Spins the icon about its center once every 3000 ms at a linear rate; a repeat count of
        // Integer.MAX_VALUE keeps it turning until showList or the offline branch of reload clears
        // it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        loadingIcon.startAnimation(rotateAnimation);
    }

    public void clearList() {
        // While isForumMode is set this does nothing. Otherwise it scrolls to the top, resets the
        // static itemCount, empties topics, drops the adapter so refreshAdapter will rebuild it,
        // and shows the spinner.
        if (!WjArticleActivity.isForumMode) {
            scrollView.smoothScrollTo(0, 0);
            itemCount = 0;
            topics.clear();
            adapter = null;
            showLoading();
        }

    }

}
