/*
 * Fragment that lists topics for the user in userId in a pull-to-refresh list. Becoming visible
 * calls loadCollectedTopics, which builds a ForumService for that user. It fetches the forum list
 * when no ids are stored, then asks for the topics, and results go to TaCollectHandler through
 * collectCallback. collectedTopics is the list the adapter shows; rows are added to it and pushed
 * with refreshAdapter. Becoming hidden saves a timestamp and clears the clicked marks in
 * topicStore.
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
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.common.util.DateUtils;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.account.remote.ForumService;
import com.obdera.med.safe.health.adapter.TopicAdapter;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;

import app.util.NetworkUtils;
import app.util.UrlUtils;

import java.util.ArrayList;

@SuppressLint({"NewApi", "ValidFragment"})
public class TaCollectView extends Fragment {
    public TaCollectView(){}

    private String timeStamp = "";
    private ArrayList<TopicItem> topics = new ArrayList<TopicItem>();
    // The same list object the adapter shows.
    ArrayList<TopicItem> collectedTopics=new ArrayList<TopicItem>();
    private ArrayList<TopicItem> cachedTopics=new ArrayList<TopicItem>();

    XListView listView;
    private LinearLayout emptyView;
    ToastHelper messageHelper;

    TopicAdapter adapter;

    Context context;
    private TopicStore2 topicStore2;
    private TopicStore topicStore;
    String forumIds;
    ForumService forumService;

    // Created when the field is initialised, so it holds this fragment from the start.
    XListView.XListViewListener scrollListener = new TaCollectLoadListener(this);
    private MessageCallback collectCallback =new TaCollectHandler(this);
    private String userId;
    private View rootView;
    // The context must be an Activity because toasts cast it. Both stores and the toast helper are
    // ready before onAttach.
    public TaCollectView(Activity context, String userId) {
        this.context = context;
        topicStore2 = new TopicStore2(context);
        topicStore = new TopicStore(context);
        messageHelper = new ToastHelper();
        this.userId = userId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 with RESULT_OK appends the returned "items" list to collectedTopics as
        // is, with no duplicate check, then refreshes the adapter.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            ArrayList<TopicItem> items = data
                    .getParcelableArrayListExtra("items");
            collectedTopics.addAll(items);
            refreshAdapter();
        }
    }

    // The framework's no-arg recreation path sets none of the constructor's fields; the host
    // screen passes userId in its intent.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (context == null) {
            context = activity;
            topicStore = new TopicStore(activity);
            messageHelper = new ToastHelper();
            // userId is null when the host intent has no "uid" extra; setUserVisibleHint then does
            // nothing.
            userId = activity.getIntent().getStringExtra("uid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ta_collect,container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageHelper != null) {
            messageHelper.cancelToast();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        this.rootView=view;
        emptyView = (LinearLayout) view.findViewById(R.id.collect_fragment_emptyview);
        listView = (XListView) view.findViewById(R.id.collectListView);
        // The adapter is built on collectedTopics, so refreshAdapter only needs to notify it.
        adapter = new TopicAdapter(context, collectedTopics, 0);
        listView.setAdapter(adapter);
        setupListView();

        // Offline, a non-null list shows the already-latest footer; only a null list shows the
        // empty view.
        if (NetworkUtils.isNetworkAvailable(context)) {
            listView.startRefresh();
            listView.setFootHintViewVisi(View.GONE);
            listView.setFootIcon(View.GONE, R.drawable.refresh_finish);
        } else {
            messageHelper.showToast((Activity) context, R.drawable.toast_info,
                    "无网络，请检查您的网络");
            if (collectedTopics != null) {
                showLatestHint();
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
        // 设置条目点击事件
        setupItemClick();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls that arrive before onAttach on the no-arg path see a null topicStore or userId and
        // are ignored. With the two-argument constructor, both are set at once.
        if (topicStore == null || userId == null) {
            return;
        }
        if (isVisibleToUser) {
            reloadData();
        } else {
            // On hide, the current timestamp is saved as the answer-quest time and the clicked
            // marks are cleared.
            String curtiontime = DateUtils.currentTimestamp();
            AppPreferences.getInstance().setAnswerquesttime(curtiontime);
            topicStore.clearClicked();
        }
    }


    // Creates the adapter only if onViewCreated has not already done so; otherwise pushes the list
    // and notifies.
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new TopicAdapter(context, collectedTopics, 0);
            listView.setAdapter(adapter);
        } else {
            adapter.setTopics(collectedTopics);
            adapter.notifyDataSetChanged();
        }
    }



    private void setupListView() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setSelector(R.color.news_list_selector);
        listView.setXListViewListener(scrollListener, 500);
    }

    // A new ForumService is built on each load. userId must parse as an integer, or
    // Integer.valueOf throws NumberFormatException.
    private void loadCollectedTopics() {
        forumIds = AppPreferences.getInstance().getAllFormIds();
        forumService = new ForumService(collectCallback,context);
        forumService.setUserId(Integer.valueOf(userId));
        // Empty forum ids trigger a forum list load first. loadMyInterests is then called in every
        // case with whatever forumIds holds.
        if (!UrlUtils.isNotEmpty(forumIds)) {
            forumService.loadForums();
        }
        forumService.loadMyInterests(0, 0, forumIds);
    }


    private void reloadData() {
        loadCollectedTopics();

    }
    private void setupItemClick(){
        // Clicks go to TaCollectItemClickListener, which holds this fragment.
        listView.setOnItemClickListener(new TaCollectItemClickListener(this));
    }

    private void showLatestHint() {
        listView.setFootIcon(0, R.drawable.refresh_finish);
        listView.setFootHintViewVisi(View.VISIBLE);
        listView.setFootText("亲，已是最新数据");
    }

    /**
     * 更新emptyView状态
     */
    final void updateEmptyView() {

        // A null list falls to the else branch and shows the list view.
        if (collectedTopics != null && collectedTopics.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
