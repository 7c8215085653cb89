/*
 * Shows the user's favorited topics in a pull-to-refresh list. `ForumService` loads them, and its
 * replies go to `topicCallback`. The static `editMode`, toggled by the manage title, decides
 * whether a row tap opens the topic or toggles its check mark in the adapter's `checkedStates`.
 * That map is keyed by the topic's index in `topics`, which is the list position minus one.
 * Deleting removes the checked topics from the local favorite store, then sends them to the server
 * behind a loading dialog. `onRestart` drops topics that are no longer favorited locally.
 */
package com.obdera.med.safe.user.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.forum.adapter.CollectAdapter;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.h.favorite.TopicFavoriteDao;
import com.obdera.med.safe.account.remote.ForumService;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.view.LoadingDialog;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;

import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用户收藏的帖子ACTIVITY
 *
 */

public class UserCollectActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Its `checkedStates` map holds the check state for each index into `topics`.
     */
    CollectAdapter collectAdapter;

    /**
     * Local favorite store, used both to remove favorites and, in `onRestart`, to check which
     * topics are still favorited.
     */
    TopicFavoriteDao favoriteChecker;

    // 删除界面
    View deleteBar;

    private TextView backButton;
    XListView listView;
    private View emptyView;
    Dialog progressDialog;
    ToastHelper loadingHelper;

    /**
     * 0 is normal mode and 1 is edit mode. Being static, it is shared by every instance, so
     * `initList` resets it to 0.
     */
    public static int editMode;
    /**
     * 收藏帖子列表
     */
    ArrayList<TopicItem> topics = new ArrayList<TopicItem>();

    /**
     * 标题管理界面
     */
    TextView manageToggle;
    private Button selectAllButton;
    private Button deleteButton;

    /**
     * 帖子载入器
     */
    ForumService topicLoader;

    /**
     * 用户ID
     */
    String userId;
    /**
     * Sent with the favorites request. When it is empty, `initList` also loads the forums first.
     */
    String sessionKey;

    XListView.XListViewListener loadMoreListener = new CollectListListener(this);

    /**
     * 网络请求回调结果处理
     */
    MessageCallback topicCallback = new CollectHandler(this);

    @Override
    protected void findViews() {
        listView = (XListView) findViewById(R.id.collect_list);
        backButton = (TextView) findViewById(R.id.back_button);
        manageToggle = (TextView) findViewById(R.id.collect_title_manage);
        deleteBar = findViewById(R.id.delete_view);
        selectAllButton = (Button) findViewById(R.id.select_all);
        deleteButton = (Button) findViewById(R.id.delete);
    }

    @Override
    protected void init() {
        userId = AppPreferences.getInstance().getSeverUid();
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        loadingHelper = new ToastHelper();
        favoriteChecker = new TopicFavoriteDao(this);
        sessionKey = AppPreferences.getInstance().getAllFormIds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 100 comes from `openTopic`. The topics returned under "items" are
                // appended to the list.
                case 100:
                    ArrayList<TopicItem> list = data.getParcelableArrayListExtra("items");
                    topics.addAll(list);
                    collectAdapter.notifyDataSetChanged();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.select_all:
                // Clears the map, then marks every index from 0 to size-1 as checked and forces
                // edit mode.
                collectAdapter.checkedStates.clear();
                for (int i = 0; i < topics.size(); i++) {
                    collectAdapter.checkedStates.put(i, true);
                }
                UserCollectActivity.editMode = 1;
                collectAdapter.notifyDataSetChanged();
                break;

            case R.id.delete:
                // Any earlier loading dialog is dismissed before a new one may be created.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ArrayList<TopicItem> topicIds = new ArrayList<TopicItem>();
                // Only entries set to true are collected. For example, {0:true, 2:false, 3:true}
                // selects `topics.get(0)` and `topics.get(3)`.
                for (Map.Entry<Integer, Boolean> entry : collectAdapter.checkedStates.entrySet()) {
                    int key = entry.getKey();
                    boolean selected = entry.getValue();
                    if (selected) {
                        topicIds.add(topics.get(key));
                    }
                }

                if (topicIds.isEmpty()) {
                    loadingHelper.showToast(this, R.drawable.topic_cry, "亲，请选择要删除的帖子！");

                } else {
                    // The local store is updated before the server request is sent. `topics`
                    // itself is not changed here.
                    favoriteChecker.removeAllFavorites(topicIds, userId);
                    progressDialog = LoadingDialog.createLoadingDialog(this, "正在取消关注...");
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                    this.topicLoader.deleteFavorites(topicIds);
                }
                break;
            case R.id.collect_title_manage:
                // The title text holds the mode. Edit mode is entered only when there is something
                // to manage.
                if (manageToggle.getText().equals("管理") && !topics.isEmpty()) {
                    deleteBar.setVisibility(View.VISIBLE);
                    manageToggle.setText("完成");
                    UserCollectActivity.editMode = 1;
                    collectAdapter.notifyDataSetChanged();
                } else if (manageToggle.getText().equals("完成")) {
                    deleteBar.setVisibility(View.GONE);
                    manageToggle.setText("管理");
                    UserCollectActivity.editMode = 0;
                    collectAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the list's refresh header, which holds no topic.
        if (position == 0) {
            return;
        }
        // In normal mode, the topic comes from the tag on the row, or on its `item_title` child,
        // and a null tag is ignored. In any other case the tap toggles the check state, where a
        // missing entry counts as unchecked.
        if (parent.getId() == R.id.collect_list && UserCollectActivity.editMode == 0) {
            TopicItem topic;
            if (view instanceof TextView) {
                TextView title = (TextView) view;
                topic = (TopicItem) title.getTag();
            } else {
                TextView header = (TextView) view.findViewById(R.id.item_title);
                topic = (TopicItem) header.getTag();
            }
            if (topic == null) {
                return;
            }
            openTopic(topic, position - 1);
        } else {
            if (collectAdapter.checkedStates.get(position - 1) != null
                    && collectAdapter.checkedStates.get(position - 1)) {
                collectAdapter.checkedStates.put(position - 1, false);
                collectAdapter.notifyDataSetChanged();
            } else {
                collectAdapter.checkedStates.put(position - 1, true);
                collectAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back, then still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!topics.isEmpty()) {
            ArrayList<TopicItem> delTopics = new ArrayList<TopicItem>();
            for (int i = 0; i < topics.size(); i++) {
                TopicItem topic = topics.get(i);
                // A topic unfavorited elsewhere, for example in the article screen, is no longer
                // favorited locally, so it is dropped here.
                if (!favoriteChecker.isFavorite(topic.getTopicId(), userId)) {
                    delTopics.add(topic);
                }
            }
            topics.removeAll(delTopics);
            if (!delTopics.isEmpty()) {
                // Removing topics shifts their indices, so the index-keyed check states are
                // cleared rather than left pointing at the wrong rows.
                collectAdapter.checkedStates.clear();
            }
            collectAdapter.notifyDataSetChanged();
        }
        // Runs even when the list was already empty, so the empty view is kept in sync.
        refreshEmptyState();
    }

    @Override
    protected void release() {
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.collect_view);
    }

    @Override
    protected void setListeners() {
        this.backButton.setOnClickListener(this);
        this.manageToggle.setOnClickListener(this);
        deleteBar.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        listView.setXListViewListener(loadMoreListener, 500);
    }

    @Override
    protected void handleMessage() {
    }

    /**
     * 初始化listview
     */

    private void initList() {
        // Resets the shared static mode that an earlier instance may have left at 1.
        UserCollectActivity.editMode = 0;
        this.topicLoader = new ForumService(topicCallback, this);
        if (!UrlUtils.isNotEmpty(sessionKey)) {
            this.topicLoader.loadForums();
        }
        collectAdapter = new CollectAdapter(this, topics, R.layout.topic_row);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(collectAdapter);
        listView.setOnItemClickListener(this);
        listView.setVisibility(View.VISIBLE);
        listView.startRefresh();
        listView.setSelector(R.color.transpant);
        listView.setFootHintViewVisi(View.GONE);
        // The first page of favorites is requested only while no topics are held.
        if (topics.isEmpty()) {
            this.topicLoader.loadMyInterests(0, 0, sessionKey);
        }
    }

    /**
     * An empty list hides the list, delete bar and manage title. A non-empty list shows the list
     * and the title but leaves the delete bar as it is.
     */
    final void refreshEmptyState() {
        if (this.topics.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            deleteBar.setVisibility(View.GONE);
            this.manageToggle.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.manageToggle.setVisibility(View.VISIBLE);
        }
    }

    private void openTopic(TopicItem topic, int position) {
        Intent intent = new Intent(this, WjArticleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("topic", topic);
        // Passes the whole list with the tapped index as `startIndex`. Request code 100 returns
        // extra items to `onActivityResult`.
        bundle.putParcelableArrayList("list", topics);
        bundle.putInt("type", 3);
        bundle.putParcelable("topic", topic);
        bundle.putInt("startIndex", position);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

}
