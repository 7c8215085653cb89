/*
 * Shows two forum lists for one health topic, chosen by the item title: posts in postListView and
 * questions in listView, with two tabs to switch between them. Each list is first filled from the
 * local TopicStore2 cache and then, when the network is up, refreshed through requestTopics. The
 * currentPage argument of requestTopics picks the forum (2 for the post forum, 1 for the question
 * forum), and requestManager is built with loadCallback. notifyNewTopics, mergeNewPosts and
 * handleLoadMessage report on and merge loaded data. openArticle opens a detail page whose
 * returned items are appended to the list it was opened from.
 */
package com.obdera.med.safe.health.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.adapter.TopicAdapter;
import com.obdera.med.safe.health.adapter.TopicListAdapter;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.net.loader.TopicLoader;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import app.analysis.util.Md5Util;
import app.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonSafePeriodActivity extends BaseActivity {
    private Button backButton;
    private LinearLayout emptyLayout;
    private TextView titleText;
    private String itemTitle;
    private TextView askText;
    XListView listView, postListView;
    /**
     * topicItems backs listView through listAdapter and postItems backs postListView through
     * postAdapter; both lists are changed in place and then followed by a notify call.
     */
    ArrayList<TopicItem> topicItems = new ArrayList<TopicItem>();
    ArrayList<TopicItem> postItems = new ArrayList<TopicItem>();
    /**
     * requestTopics treats this value as a tab selector: 2 asks for the post forum and 1 for the
     * question forum. It starts at 1, and loadPosts sets it to 2.
     */
    int currentPage = 1;
    boolean isTopicLoading = false;
    boolean isPostLoading = false;
    TopicAdapter listAdapter;
    private TopicListAdapter postAdapter;

    TopicStore topicStore;
    private MessageCallback loadCallback = new SafePeriodResultHandler(this);
    /**
     * 请求管理类
     */
    private TopicLoader requestManager = new TopicLoader(this, loadCallback);
    private Context context;
    private TopicStore2 topicLoader;//本地数据存储类

    /**
     * Records which list the last openArticle call came from: 0 for the question list, 1 for the
     * post list. onActivityResult appends returned items to that list.
     */
    private int listType = 0;

    private TextView firstTab, secondTab;
    /**
     * Holds the forum of the current tab; requestTopics overwrites it on each call, and
     * openArticle sends it as formId.
     */
    public int forumId;
    /**
     * Set in findViews from the item title; a title other than the five handled there leaves both
     * ids at 0.
     */
    private int healthForumId;
    private int questionForumId;

    private AdapterView.OnItemClickListener topicItemClickListener = new SafePeriodItemClickListener(this);
    private AdapterView.OnItemClickListener postItemClickListener = new SafePeriodHistoryClickListener(this);


    @Override
    protected void handleMessage() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_common_safe_period);
    }

    /**
     * 初始化Data
     */
    @Override
    protected void init() {

        /**
         * 设置本地数据
         */
        context = this;
        topicLoader = new TopicStore2(context);

        // The item extra both titles the screen and selects the forum pair in findViews; it must
        // be present, since findViews calls equals on it.
        itemTitle = getIntent().getStringExtra("item");


        topicStore = new TopicStore(context);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.xListView);
        postListView = (XListView) findViewById(R.id.common_safe_period_post_list);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        //设置页面标题
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(itemTitle);
        //设置后退按钮
        backButton = (Button) findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        //设置提问按钮
        askText = (TextView) findViewById(R.id.post_text);
        askText.setVisibility(View.GONE);
        askText.setText("提问");

        firstTab = (TextView) findViewById(R.id.tab1);
        secondTab = (TextView) findViewById(R.id.tab2);
        firstTab.setTextColor(this.getResources().getColor(R.color.main_tab_blue));

        // Each known title sets the forum id for the first tab (posts) and the second tab
        // (questions) along with the tab labels; 避孕常识 and 受孕常识 share one question forum.
        if (itemTitle.equals("经期健康")) {
            healthForumId = 474;
            questionForumId = 470;
            firstTab.setText("经期健康");
            secondTab.setText("寻诊•问答");
        } else if (itemTitle.equals("美肤攻略")) {
            healthForumId = 475;
            questionForumId = 467;
            firstTab.setText("美肤攻略");
            secondTab.setText("美肤•问答");
        } else if (itemTitle.equals("避孕常识")) {
            healthForumId = 477;
            questionForumId = 468;
            firstTab.setText("避孕常识");
            secondTab.setText("孕育•问答");
        } else if (itemTitle.equals("受孕常识")) {
            healthForumId = 476;
            questionForumId = 468;
            firstTab.setText("受孕常识");
            secondTab.setText("孕育•问答");
        } else if (itemTitle.equals("饮食调理")) {
            healthForumId = 478;
            questionForumId = 472;
            firstTab.setText("饮食调理");
            secondTab.setText("调理•问答");
        }


    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        askText.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        firstTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                // Like the back key in onKeyDown, leaving by this button calls clearClicked on
                // topicStore before finishing.
                topicStore.clearClicked();
                finish();
                break;
            // The ask button is hidden in findViews; when used, it posts to the question forum of
            // the current title.
            case R.id.post_text:
                Intent intent = new Intent(this, PostActivity.class);
                forumId = questionForumId;
                intent.putExtra("forumid", "" + forumId);
                intent.putExtra("forumtitle", "");
                startActivity(intent);
                break;
            // The first tab shows postListView and the post forum; it requests data only while
            // postItems is empty, so returning to this tab keeps the loaded posts without a new
            // request.
            case R.id.tab1://切换到帖子列表
                MobclickAgent.onEvent(context, "403");
                forumId = healthForumId;
                firstTab.setTextColor(this.getResources().getColor(R.color.main_tab_blue));
                titleText.setText(firstTab.getText().toString());
                secondTab.setTextColor(this.getResources().getColor(R.color.main_tab_new_gray));
                currentPage = 2;

                listView.setVisibility(View.GONE);
                postListView.setVisibility(View.VISIBLE);

                if (postItems.isEmpty()) {
                    requestTopics(currentPage, 0, 111);
                }
                break;
            // The second tab shows listView and reloads questions on every switch, first from the
            // cache and then from the network.
            case R.id.tab2://切换到提问列表
                forumId = questionForumId;
                titleText.setText(secondTab.getText().toString());
                firstTab.setTextColor(this.getResources().getColor(R.color.main_tab_new_gray));
                secondTab.setTextColor(this.getResources().getColor(R.color.main_tab_blue));
                currentPage = 1;

                listView.setVisibility(View.VISIBLE);
                postListView.setVisibility(View.GONE);

                loadTopics();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从文章详细页返回
        if (resultCode == RESULT_OK && requestCode == 100) {
            // 返回的条目
            ArrayList<TopicItem> newTopics = data
                    .getParcelableArrayListExtra("items");
            data.getStringExtra("time");

            // Only requestCode 100 with RESULT_OK reaches here; listType, set by openArticle,
            // picks the list that receives the returned items, which are appended without a
            // duplicate check.
            if (listType == 0) {
                topicItems.addAll(newTopics);
                listAdapter.notifyDataSetChanged();
            } else if(listType == 1){
                postItems.addAll(newTopics);
                postAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPostList and initTopicList create postAdapter and listAdapter, which loadPosts and
        // later loadTopics call notifyDataSetChanged on, so both must run before any load.
        initPostList();
        initTopicList();
        // Only the post list is loaded at start; the question list waits for the second tab.
        loadPosts();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            topicStore.clearClicked();
            finish();
            // Returning true consumes the back key, so it is not passed on to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 渲染帖子列表
     */
    final void updatePostAdapter() {
        // postAdapter already exists once initPostList has run, so this normally takes the else
        // branch, re-setting postItems and notifying.
        if (postAdapter == null) {
            postAdapter = new TopicListAdapter(this, postItems);
            postListView.setAdapter(listAdapter);
        } else {
            postAdapter.setTopics(postItems);
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 渲染问答列表
     */
    final void updateTopicAdapter() {

        // listAdapter is created in initTopicList, so this normally hands it the current
        // topicItems and refreshes.
        if (listAdapter == null) {
            listAdapter = new TopicAdapter(this, topicItems, 0);
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.setTopics(topicItems);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void loadTopics() {
        // The question list is rebuilt from the local cache for questionForumId on each call, so
        // items from an earlier visit are replaced rather than duplicated.
        topicItems.clear();
        //先从数据库获取值并渲染
        if(topicItems.size() == 0){
            topicItems.addAll(topicLoader.getForumTopics(questionForumId,0));
            listAdapter.notifyDataSetChanged();
        }
        //更新数据
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Online, the adapter is reattached, the pull-refresh indicator starts, and page 1
            // (the question forum) is requested from offset 0.
            listView.setAdapter(listAdapter);
            listView.startRefresh();
            listView.setFootIcon(View.GONE, R.drawable.refresh_finish);
            // 请求问答列表
            requestTopics(currentPage, 0, 111);
        } else {
            // Offline, the cached items decide between the list and the empty layout, and the post
            // list is hidden because this tab is the one showing.
            if (topicItems.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            postListView.setVisibility(View.GONE);
            new ToastHelper().showToast(this, R.drawable.toast_info, "无网络，请检查您的网络");
        }
    }

    private void loadPosts() {
        //先从数据库获取值并渲染
        if(postItems.size() == 0){
            // The cache is read only while postItems is empty, so calling this again does not
            // duplicate cached posts.
            postItems.addAll(topicLoader.getForumTopics(healthForumId,0));
            postAdapter.notifyDataSetChanged();
        }
        // 更新数据
        listView.setVisibility(View.GONE);
        // Online, currentPage 2 and forumId select the post forum, and the request starts at
        // offset 0 with message code 111.
        if (NetworkUtils.isNetworkAvailable(context)) {
            currentPage = 2;
            forumId = healthForumId;
            postListView.setVisibility(View.VISIBLE);
            postListView.startRefresh();
            postListView.setFootHintViewVisi(View.GONE);
            // 请求帖子列表
            requestTopics(currentPage, 0, 111);
        } else {
            // Offline, the cached posts decide whether the list or the empty layout shows;
            // listView was already hidden above in both cases.
            if (postItems.size() > 0) {
                postListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                postListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            new ToastHelper().showToast(this, R.drawable.toast_info, "无网络，请检查您的网络");
        }

    }

    /**
     * 初始化帖子列表
     */
    private void initPostList() {
        postListView.setPullLoadEnable(true);
        postListView.setPullRefreshEnable(true);
        // Pull events of the post list go to SecondaryListLoadListener with 501; the question list
        // uses PrimaryListLoadListener with 502 in initTopicList.
        postListView.setXListViewListener(new SecondaryListLoadListener(this),
                501);
        postListView.setOnItemClickListener(topicItemClickListener);
        postAdapter = new TopicListAdapter(this, postItems);
        postListView.setAdapter(postAdapter);
        postListView.setSelector(R.color.transparent);
        // The first tab starts highlighted because the post list is the one loadPosts fills at
        // start.
        this.firstTab.setTextColor(this.getResources().getColor(
                R.color.main_tab_blue));
        this.secondTab.setTextColor(this.getResources().getColor(
                R.color.main_tab_new_gray));

        listView.setSelector(R.color.transparent);
    }

    /**
     * 初始化问答列表
     */
    private void initTopicList() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new PrimaryListLoadListener(this),
                502);

        listView.setOnItemClickListener(postItemClickListener);
        listAdapter = new TopicAdapter(this, topicItems, 0);
        listView.setAdapter(listAdapter);
        listView.setFootHintViewVisi(View.GONE);
        listView.setSelector(R.color.transparent);
    }

    /**
     * 打开文章详细页面
     *
     * @param topic
     * @param code
     * @param topics
     * @param position
     */
    final void openArticle(TopicItem topic, int code,ArrayList<TopicItem> topics, int position) {
        Intent intent = new Intent(this, WjArticleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("topic", topic);
        bundle.putParcelableArrayList("list", topics);
        bundle.putInt("type", 5);
        bundle.putString("formId", String.valueOf(forumId));
        // startIndex is one less than the clicked position: position 3 gives 2.
        bundle.putInt("startIndex", position - 1);
        intent.putExtras(bundle);
        intent.putExtra("code", code);

        listType = code;

        // Request code 100 is the value onActivityResult checks before appending the returned
        // items.
        startActivityForResult(intent, 100);
    }

    /**
     * 比较新旧数据
     *
     * @param loadedTopics
     * @param shownTopics
     */
    final void notifyNewTopics(ArrayList<TopicItem> loadedTopics,
                               List<TopicItem> shownTopics) {
        // Counts the loaded topics that the shown list does not hold yet. An empty shown list
        // shows no toast.
        if (shownTopics.size() > 0) {
            // Worked example: loaded ids 1, 2 and 3 against shown ids 2 and 3 give count 1 and the
            // toast 新获取1条; if every loaded id is already shown, the toast is 已是最新数据. Each loaded
            // item is compared with every shown one.
            int count = 0;
            for (TopicItem loadedTopic : loadedTopics) {
                boolean contain = false;
                for (TopicItem shownTopic : shownTopics) {
                    if (loadedTopic.getTopicId() == shownTopic.getTopicId()) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    count++;
                }
            }
            if (count > 0) {
                new ToastHelper().showToast(this, R.drawable.bulb, "新获取" + count
                        + "条");
            } else {
                new ToastHelper().showToast(this, R.drawable.bulb, "已是最新数据");
            }
        }
    }

    /**
     * 合并新获取的帖子
     *
     * @param newPosts
     */
    void mergeNewPosts(ArrayList<TopicItem> newPosts) {
        // 是否有数据
        if (newPosts.size() > 0) {
            // Nothing is merged while newPosts or postItems is empty. Worked example: postItems
            // with ids 5 and 6 and newPosts with ids 6 and 7 append only 7 at the end, after which
            // updatePostAdapter refreshes the list.
            List<TopicItem> seletedTopics = new ArrayList<TopicItem>();
            if (postItems.size() > 0) {
                for (int i = 0; i < newPosts.size(); i++) {
                    boolean contained = false;
                    // 查询数据是否已经存在
                    for (int j = 0; j < postItems.size(); j++) {
                        if (newPosts.get(i).getTopicId() == postItems.get(j).getTopicId()) {
                            contained = true;
                            break;
                        }
                    }
                    if (!contained) {
                        seletedTopics.add(newPosts.get(i));
                    }
                }
                // 添加数据
                postItems.addAll(seletedTopics);
                updatePostAdapter();
            }
        }

    }

    /**
     * 加载异常处理
     *
     * @param msg
     * @return
     */
    boolean handleLoadMessage(Message msg) {
        boolean handled = false;
        // A what of -1 reports a load error and -2 an empty result; any other value returns false,
        // leaving the message to the caller.
        if (msg.what == -1) {
            // 出现异常
            new ToastHelper().showToast(this, R.drawable.bulb, "加载数据出错，请重试");
            handled = true;
        } else if (msg.what == -2) {
            // 为空处理
            new ToastHelper().showToast(this, R.drawable.bulb, "已是最新数据");
            handled = true;
        }
        return handled;
    }

    /**
     * 异步获取全部数据
     *
     * @param currentPage -当前页面
     * @param offset      -偏移量
     * @param messageCode -消息编码
     */
    public void requestTopics(int currentPage, int offset, int messageCode) {
        Map<String, String> params = new HashMap<String, String>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String applyTime = df.format(date);
        // The key is the MD5 of AppConfig.getPkey() joined with today's yyyy-MM-dd date, and
        // applytime sends that same string, so both are built from the one applyTime value.
        String pkey = Md5Util.md5(AppConfig.getPkey() + applyTime);

        // currentPage also sets forumId: 2 selects the post forum with pictag 1 and 1 selects the
        // question forum with pictag 0; any other value keeps the old forumId and sends no pictag
        // or from.
        if (currentPage == 2) {// 第二个标签
            forumId = healthForumId;
            params.put("pictag", "1");
            params.put("from", "forum");
        } else if (currentPage == 1) {
            forumId = questionForumId;
            params.put("pictag", "0");
            params.put("from", "forum");
        }
        params.put("offset", String.valueOf(offset));
        // SID is added only when the page section is neither null nor empty.
        String section = PageExtra.getPageSection();
        if (section != null && !section.equals("")) {
            params.put("SID", PageExtra.getPageSection());
        }
        params.put("verifytag", "0");
        params.put("newtag", "1");
        params.put("forumid", "" + forumId);
        params.put("siteid", AppIds.primaryCode);
        // Each request asks for 20 items starting at the given offset.
        params.put("num", String.valueOf(20));
        params.put("key", pkey);
        params.put("applytime", applyTime);
        requestManager.fetchTopics(currentPage, offset, messageCode, params);
    }

}
