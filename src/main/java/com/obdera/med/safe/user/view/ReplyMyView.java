/*
 * Fragment that shows a user's reply list, requested with from=replymytopic, in a pull-to-refresh
 * list. Each time it becomes visible it resets paging and calls loadData. With no stored forum
 * ids, loadData asks ForumLoader for the forum list. Otherwise it shows cached rows and requests
 * the first page through TopicListRequest. Both report to the ReplyMyHandler built on this
 * fragment. replyItems is the list the adapter displays, and lastTime is static, so every instance
 * shares it.
 */
package com.obdera.med.safe.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.forum.adapter.ReplyDetailAdapter;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.forum.request.TopicListRequest;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;

import app.analysis.util.Md5Util;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

@SuppressLint({"NewApi", "ValidFragment", "ResourceAsColor"})
public class ReplyMyView extends Fragment {
    public ReplyMyView(){}
    // Sent as the time parameter only for listType 222; every other request clears it first.
    public static String lastTime = "";

    private ReplyDetailAdapter adapter;
    private String forumIds;
    // The adapter gets this same list object, so new rows appear by adding to it and calling
    // refreshAdapter.
    ArrayList<ReplyItem> replyItems = new ArrayList<ReplyItem>();

    private TopicListRequest replyRequest;
    private ForumLoader newReplyLoader;
    XListView listView;
    // Reset to 0 each time the fragment becomes visible.
    int pageOffset = 0;
    private LinearLayout emptyView;

    Context context;
    private ToastHelper messageHelper;
    private MessageCallback replyCallback=new ReplyMyHandler(this);
    private String userId;
    private View rootView;
    // The context is cast to Activity for toasts, so it must really be an Activity. The
    // framework's no-arg recreation path leaves userId null; onAttach restores the context.
    public ReplyMyView(Activity context, String userId) {
        this.context = context;
        messageHelper = new ToastHelper();
        new TopicStore2(context);
        this.userId = userId;
    }

    // Sets the footer to the finished icon and shows the already-latest text.
    final void showLatestHint() {
        listView.setFootIcon(0, R.drawable.refresh_finish);
        listView.setFootHintViewVisi(View.VISIBLE);
        listView.setFootText("亲，已是最新数据");
    }

    // A null list falls to the else branch and shows the list view.
    final void updateEmptyView() {
        if (replyItems != null && replyItems.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_replymy,container, false);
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fills only the fields the constructor left unset, so a context given to the constructor
        // is kept over the attaching activity.
        if (context == null) {
            context = activity;
        }
        if (messageHelper == null) {
            messageHelper = new ToastHelper();
        }
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView=view;
        emptyView = (LinearLayout) rootView.findViewById(R.id.replymy_fragment_emptyview);

        // 实例化listview
        listView = (XListView) rootView.findViewById(R.id.replyMyListView);
        // The adapter must exist before setAdapterListener runs at the end of this method.
        adapter = new ReplyDetailAdapter(context, replyItems);
        listView.setAdapter(adapter);
        setupListView();

        if (NetworkUtils.isNetworkAvailable(context)) {
            listView.startRefresh();
            listView.setFootHintViewVisi(View.GONE);
            listView.setFootIcon(View.GONE, R.drawable.refresh_finish);
        } else {
            messageHelper.showToast((Activity) context, R.drawable.toast_info,
                    "无网络，请检查您的网络");
            if (replyItems != null) {
                showLatestHint();
            }
        }
        setAdapterListener();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers work. lastTime and pageOffset are reset so the next
        // request starts from the first page.
        if (isVisibleToUser) {
             lastTime = "";
             pageOffset = 0;
            loadData();
        }
    }
    // Reuses the adapter when it exists. In either case the stored reply count in preferences is
    // set back to 0.
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new ReplyDetailAdapter(context, replyItems);
            listView.setAdapter(adapter);
        } else {
            adapter.setReplies(replyItems);
            adapter.notifyDataSetChanged();
        }
        AppPreferences.getInstance().setReplymyNum(0);
    }


    private void setupListView() {
        listView.setSelector(R.color.news_list_selector);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new ReplyMyLoadListener(this), 501);
    }

    // Builds the reply-list request. key is the MD5 of the app key joined with the current time,
    // and applytime sends that same time, so both must come from one value. uid and SID use userId
    // when it is non-empty, otherwise PageExtra's user id. Each call asks for 20 items starting at
    // basePage.
    final void requestReplies(int tag, int basePage, int listType) {
        Map<String, String> paramMap = new HashMap<String, String>();
        String time = DateUtils.currentTime();
        final String ky = Md5Util.md5(AppConfig.getPkey() + time);
        paramMap.put("from", "replymytopic");
        if (UrlUtils.isNotEmpty(userId)) {
            paramMap.put("uid", userId);
            paramMap.put("SID", userId);
        } else {
            paramMap.put("uid", PageExtra.getUserId());
            paramMap.put("SID", PageExtra.getUserId());
        }
        paramMap.put("pictag", "0");
        paramMap.put("verifytag", "0");
        paramMap.put("newtag", "1");
        // A fixed forum id is appended after the stored ids.
        paramMap.put("forumid", forumIds+ "," + "480");
        paramMap.put("offset", String.valueOf(basePage));
        paramMap.put("siteid", AppIds.primaryCode);
        paramMap.put("num", String.valueOf(20));
        paramMap.put("key", ky);
        paramMap.put("applytime", time);
        // listType 222 continues from lastTime. Any other type clears it; for example,
        // refreshReplies' listType 111 sends an empty time.
        if (listType == 222) {
            paramMap.put("time", lastTime);
        } else {
            lastTime = "";
            paramMap.put("time", lastTime);
        }
        // Created once and reused for later calls.
        if (replyRequest == null) {
            replyRequest = new TopicListRequest(context, replyCallback);
        }
        replyRequest.requestTopics(tag, basePage, listType, paramMap, forumIds, 0);
    }

    // Appends incoming items whose getType() matches no existing item. For example, existing types
    // 5 and 7 with incoming 7 and 9 adds only 9. A null input, or an empty replyItems, adds
    // nothing and skips the refresh. Repeats within the incoming list are not filtered.
    final void mergeReplies(ArrayList<ReplyItem> list) {
        if (list != null) {
            List<ReplyItem> newReplys = new ArrayList<ReplyItem>();
            if (replyItems.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    boolean isRepeated = false;
                    for (int i = 0; i < replyItems.size(); i++) {
                        if (list.get(j).getType() == replyItems.get(i).getType()) {
                            isRepeated = true;
                            break;
                        }
                    }
                    if (!isRepeated) {
                        newReplys.add(list.get(j));
                    }
                }
                replyItems.addAll(newReplys);
                refreshAdapter();
            }
        }
    }
    private void setAdapterListener(){
        adapter.setItemActionListener(new ReplyMyClickListener(this));

    }
    // When run, records the current timestamp as the reply time in preferences.
    class RefreshTimeTask extends TimerTask {
        @Override
        public void run() {
            String curtiontime = DateUtils.currentTimestamp();
            AppPreferences.getInstance().setReplymyTime(curtiontime);
        }
    }

    // forumIds must be read here because requestReplies sends it. A blank value means the forum
    // list is fetched instead.
    final void loadData() {
        forumIds = AppPreferences.getInstance().getAllFormIds();
        if (UrlUtils.isBlank(forumIds)) {
            loadReplies();
        } else { // 刷新
            refreshReplies();
        }
    }

    private void loadReplies() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (newReplyLoader == null) {
                newReplyLoader = new ForumLoader(context, replyCallback);
            }
            newReplyLoader.loadForums();
        } else {
            messageHelper.showToast((Activity) context, R.drawable.toast_info,
                    "无网络，请检查您的网络");
        }
    }
    // Cached rows are shown at once. The first page (tag 111, offset 0, listType 111) is then
    // requested only when online; offline, nothing more happens.
    private void refreshReplies() {
        if (replyItems != null && !replyItems.isEmpty()) {
            refreshAdapter();
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            requestReplies(111, 0, 111);
        }
    }

}
