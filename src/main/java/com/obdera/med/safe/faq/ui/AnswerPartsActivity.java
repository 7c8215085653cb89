/*
 * Shows a pull-to-refresh list of topics for one forum, which arrives as a serialized extra.
 * onCreate builds the list and starts a spinning loading icon. loadData then shows the list, fills
 * it from the local topic store when it is empty and, when online, sends a refresh request.
 * Results come back through the MessageCallback built with this activity. One topics list is
 * shared by the adapter, the article screen and the package-visible helpers that merge new
 * results, count them and toast outcomes. Tapped topics are marked in a click store, which is
 * cleared when the user leaves by the header button or the back key.
 */
package com.obdera.med.safe.faq.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.forum.request.FaqTopicRequest;
import com.obdera.med.safe.health.adapter.TopicAdapter;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import app.analysis.util.Md5Util;
import app.util.NetworkUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerPartsActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Set to this activity in init; loadData and requestTopics use it for network checks.
     */
    public Context context;
    XListView listView;
    /**
     * Publish time of the last loaded topic; it is read only for load-more (type 222) requests and
     * sent URL-encoded as the time parameter.
     */
    public String lastTime = null;
    private TopicAdapter adapter;
    float touchStartX = 0, touchStartY = 0, touchEndX = 0, touchEndY = 0;
    /**
     * Backing list given to the adapter and handed whole to the article screen; new items are
     * appended to it in place.
     */
    ArrayList<TopicItem> topics = new ArrayList<>();
    private Button backButton;
    private TextView titleView, askButton;
    /**
     * Records which topics were tapped; cleared on every exit through the header back button or
     * the back key.
     */
    private TopicStore topicReadStore;
    /**
     * Local topic cache; both offline paths read it with forum id 480 and offset 0.
     */
    private TopicStore2 topicStore;
    /**
     * Default value until init replaces it with the forum extra; its title and count feed the
     * header, the post screen and the forumid parameter.
     */
    private ReplyGroup forum = new ReplyGroup();
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    LinearLayout hintLayout;
    private MessageCallback messageHandler = new AnswerPartsHandler(this);
    /**
     * Declared after messageHandler because field initializers run in order, so the request
     * receives the callback already built.
     */
    private FaqTopicRequest request = new FaqTopicRequest(this, messageHandler, "反馈");

    /**
     * Shows the list at once with any cached topics before asking the network, so the screen has
     * content while a request runs. Offline, the footer reports the data as current and a
     * no-network toast replaces the request.
     */
    private void loadData() {
        showListView();
        // Seeds from the cache only when nothing is loaded yet, so cached rows never duplicate
        // items already in the list.
        if (topics.size() == 0) {
            topics.addAll(topicStore.getForumTopics(480, 0));
            adapter.notifyDataSetChanged();
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            listView.startRefresh();
            listView.setFootHintViewVisi(View.GONE);
            // Offset 0 with type 111 is a full refresh; type 222 pages on from the last topic.
            requestTopics(0, 111);
        } else {
            listView.setFootHintViewVisi(View.VISIBLE);
            listView.setFootIcon(View.VISIBLE, R.drawable.refresh_finish);
            listView.setFootText("亲，已是最新数据");
            new ToastHelper().showToast(this, R.drawable.no_network_icon, "无网络，请检查您的网络");
        }
    }

    private void showListView() {
        loadingLayout.setVisibility(View.GONE);
        // Stops the endless rotation started by showLoading.
        loadingIcon.clearAnimation();
        listView.setVisibility(View.VISIBLE);
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.lv_topics);
        adapter = new TopicAdapter(this, topics, 0);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(new AnswerPartsRefreshListener(this), 501);
        listView.setAdapter(adapter);
        listView.setSelector(R.color.news_list_selector);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Pivot types of 1 are Animation.RELATIVE_TO_SELF, so 0.5F on both axes spins the icon
        // about its own center.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, 1,
                0.5F, 1, 0.5F);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // At one second per linear turn with Integer.MAX_VALUE repeats, the spin lasts until
        // showListView clears it.
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        loadingIcon.startAnimation(rotateAnimation);
    }

    @Override
    protected void findViews() {
        backButton = (Button) findViewById(R.id.header_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(forum.getTitle());
        askButton = (TextView) findViewById(R.id.reply);
        askButton.setVisibility(View.VISIBLE);
        askButton.setText("提问");
        // A forum titled 意见反馈 gets the label 反馈 instead of 提问; the title must be non-null here,
        // because equals is called on it.
        if (forum.getTitle().equals("意见反馈")) {
            askButton.setText("反馈");
        }
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        askButton.setOnClickListener(this);
    }

    @Override
    protected void init() {
        context = this;
        topicReadStore = new TopicStore(context);
        topicStore = new TopicStore2(context);
        // The caller must supply the forum extra, since every later use dereferences forum.
        forum = (ReplyGroup) getIntent().getSerializableExtra("forum");
        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
        hintLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act; a cancelled article or post screen changes nothing.
        if (resultCode == RESULT_OK) {
            // Code 200 comes back from openArticle. The topics returned under items are appended
            // as they are, with no duplicate check.
            if (requestCode == 200) {
                ArrayList<TopicItem> topicItems = data.getParcelableArrayListExtra("items");
                data.getStringExtra("time");
                topics.addAll(topicItems);
                adapter.notifyDataSetChanged();
            } else {
                // Any other successful result, such as code 100 from the post screen, refetches
                // the list from offset 0.
                requestTopics(0, 111);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.header_back) {
            // Clears the tap marks before closing; onKeyDown does the same for the back key.
            topicReadStore.clearClicked();
            finish();
        } else if (id == R.id.reply){
            // Logs analytics event 403 before opening the post screen.
            MobclickAgent.onEvent(context, "403");
            Intent intent = new Intent(this, PostActivity.class);
            // The forum count is sent as the forum id, matching the forumid request parameter.
            // Request code 100 routes the result to the refresh branch of onActivityResult.
            intent.putExtra("forumid", "" + forum.getCount());
            intent.putExtra("forumtitle", "" + forum.getTitle());
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListView();
        showLoading();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicItem topicItem;
        if ((parent.getId() == R.id.lv_topics) && (view != null)) {
            // Position 0 is skipped and position - 1 indexes topics, so tapping position 3 opens
            // topics[2] with startIndex 2.
            if (position == 0)
                return;
            // A row may be a bare TextView or a layout whose title_tv carries the TopicItem as its
            // tag.
            if ((view instanceof TextView))
                topicItem = (TopicItem) view.getTag();
            else
                topicItem = (TopicItem) ((TextView) view.findViewById(R.id.title_tv)).getTag();
            // Rows whose title view carries no TopicItem tag are ignored.
            if (topicItem == null)
                return;
            // Marks the topic as read and redraws the rows before opening the article screen.
            topicReadStore.markClicked(topicItem.getTopicId());
            adapter.notifyDataSetChanged();
            openArticle(topicItem, position - 1);
        }
    }

    /**
     * Consumes the back key so the click marks are cleared before finishing; other keys fall
     * through to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            topicReadStore.clearClicked();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.app_list);
    }

    @Override
    protected void setListeners() {

    }

    /**
     * 刷新列表
     */
    final void refreshAdapter() {
        // Creates and attaches an adapter only if none exists; otherwise it rebinds the existing
        // one to topics and redraws.
        if (null == adapter) {
            adapter = new TopicAdapter(this, topics, 0);
            listView.setAdapter(adapter);
        } else {
            adapter.setTopics(topics);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 将主题加入现有的列表
     *
     * @param latestTopics 最新的主题
     */
    final void appendNewTopics(ArrayList<TopicItem> latestTopics) {
        // A null batch is ignored.
        if (latestTopics == null) {
            return;
        }
        List<TopicItem> newTopic = new ArrayList<TopicItem>();
        // Nothing is appended while topics is empty, so a first batch has to enter the list by
        // another path.
        if (topics.size() > 0) {
            for (int i = 0; i < latestTopics.size(); i++) {
                boolean isContain = false;
                for (int j = 0; j < topics.size(); j++) {
                    // With topics holding ids 1 and 2, a batch of 2 and 3 appends only 3. Two
                    // equal new ids in one batch are both kept, because each is checked only
                    // against topics.
                    if (latestTopics.get(i).getTopicId() == topics.get(j).getTopicId()) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    newTopic.add(latestTopics.get(i));
                }
            }
            topics.addAll(newTopic);
            refreshAdapter();
        }
    }

    /**
     * 显示获取的新主题数
     *
     * @param latestTopics 最新的主题
     */
    void showNewTopicCount(ArrayList<TopicItem> latestTopics) {
        // Shows no toast at all while topics is empty.
        if (topics.size() > 0) {
            int newCount = 0;
            for (TopicItem latest : latestTopics) {
                boolean isContain = false;
                for (TopicItem topic : topics) {
                    // Uses the same id match as appendNewTopics but counts instead of adding: with
                    // topics 1 and 2, a batch of 2, 3 and 4 gives 2. Run after the same batch was
                    // appended, it would count 0.
                    if (latest.getTopicId() == topic.getTopicId()) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    newCount++;
                }
            }
            if (newCount > 0) {
                new ToastHelper().showToast(this, R.drawable.toast_face,
                        "新获取" + newCount + "条");
            } else {
                new ToastHelper().showToast(this, R.drawable.toast_face,
                        "已是最新数据");
            }
        }
    }

    /**
     * 处理请求发送结果消息
     */
    boolean handleRequestMessage(android.os.Message msg) {
        // Returns true when a no-new-data (109) or load-failure (104) message has been shown as a
        // toast. Any other what returns false so the caller can handle it.
        switch (msg.what) {
            // 没有新数据
            case 109:
                new ToastHelper()
                        .showToast(this, R.drawable.toast_face, "已是最新数据");
                return true;
            // 加载失败
            case 104:
                new ToastHelper().showToast(this, R.drawable.toast_face,
                        "加载数据出错，请重试");
                return true;
        }
        return false;
    }

    @Override
    protected void handleMessage() {
    }

    public void requestTopics(int code, int type) {
        // Offline, the refresh indicator is stopped and the cache loaded only when the list is
        // empty; otherwise the call does nothing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (topics.size() == 0) {
                listView.stopRefresh();
                topics.addAll(topicStore.getForumTopics(480, 0));
                adapter.notifyDataSetChanged();
            }
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The request is signed with today's date in the default time zone. The key is the MD5 of
        // the app key followed by the yyyy-MM-dd date, and the same date goes out as applytime, so
        // both change at local midnight.
        String endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String key = Md5Util.md5(AppConfig.getPkey() + endDate);
        param.put("pictag", "0");
        param.put("from", "forum");
        String section = PageExtra.getPageSection();
        // SID is added only when the page section is non-null and non-empty.
        if (!(section == null || section.equals(""))) {
            param.put("SID", PageExtra.getPageSection());
        }
        param.put("verifytag   ", "0");
        param.put("newtag   ", "1");
        param.put("forumid", String.valueOf(forum.getCount()));
        // Offset is always 0 and num always 20, so load-more requests differ only by the time
        // parameter.
        param.put("offset", String.valueOf(0));
        if (type == 222) {
            // Type 222 needs at least one topic, because the last item's publish time is read; a
            // null or empty time is left out.
            lastTime = topics.get(topics.size() - 1).getPublishTime();
            if (lastTime != null && !lastTime.equals("")) {
                param.put("time", URLEncoder.encode(lastTime));
            }
        }
        param.put("siteid", AppIds.primaryCode);
        param.put("num", String.valueOf(20));
        param.put("key", key);
        param.put("applytime", endDate);
        // The outcome is reported to messageHandler, which the request received at construction.
        request.requestTopics(0, code, type, param);
    }

    private void openArticle(TopicItem topic, int index) {
        int forceType = 4;
        Intent intent = new Intent(this, WjArticleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("topic", topic);
        // Sends the full topics list together with the start index. Request code 200 routes any
        // returned items back to onActivityResult.
        bundle.putParcelableArrayList("list", topics);
        bundle.putInt("type", forceType);
        bundle.putInt("startIndex", index);
        // formId 480 matches the forum id used for the local cache reads.
        bundle.putString("formId", String.valueOf(480));
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void release() {

    }
}
