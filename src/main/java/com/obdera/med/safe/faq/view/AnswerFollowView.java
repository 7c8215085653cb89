/*
 * Builds the bottom button bar for an answer screen, with share, reply and follow buttons, and
 * follows or unfollows a topic. The constructor reads the user id, inflates the bar and paints the
 * follow button from the local favorite store. Share is handled here, but reply and follow clicks
 * are only passed to a FollowActionListener. follow and cancelFollow show a loading dialog and
 * reuse one request object each. FollowResultCallback and UnfollowResultCallback then read the
 * topic, userId, followButton and progressDialog fields to finish the action.
 */
package com.obdera.med.safe.faq.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.date.ScreenShot;
import com.obdera.med.safe.h.favorite.TopicFavoriteDao;
import com.obdera.med.safe.faq.ui.AboutOtherActivity;
import com.obdera.med.safe.faq.ui.ScreenShareActivity;
import com.obdera.med.safe.forum.request.FavAddRequest;
import com.obdera.med.safe.forum.request.FavDelRequest;
import com.obdera.med.safe.health.entity.PostInfo;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.LoadingDialog;
import com.obdera.med.safe.view.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import app.util.NetworkUtils;

public class AnswerFollowView implements View.OnClickListener {

    /**
     * context, topic, followButton, userId, followStore and progressDialog are package-private
     * because the two result callbacks read them directly.
     */
    Context context;
    TopicItem topic;
    private PostInfo reply;
    private ImageView messageButton;
    private ImageView shareButton;
    ImageView followButton;
    String userId;
    private View rootView;
    private FavAddRequest followTask;
    private FavDelRequest unfollowTask;
    TopicFavoriteDao followStore;
    Dialog progressDialog;
    private FollowActionListener listener;

    /**
     * These are created during field initialization, before the constructor body runs, so both
     * exist before any request can be sent.
     */
    private MessageCallback followCallback = new FollowResultCallback(this);

    private MessageCallback unfollowCallback = new UnfollowResultCallback(this);

    public AnswerFollowView(Context context, TopicItem topic) {
        this.context = context;
        this.topic = topic;

        this.followStore = new TopicFavoriteDao(context);
        // The user id is read only once, so favorite lookups and store updates by this instance
        // keep using the id that was current at construction.
        this.userId = AppPreferences.getInstance().getSeverUid();
        // initViews must run first, because bindClickListeners sets listeners on the buttons that
        // initViews looks up.
        initViews();
        bindClickListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menushare:
                MobclickAgent.onEvent(this.context, "406");
                // The screenshot is taken before the share screen starts, while this screen is
                // still showing. The cast means the constructor's context must be an Activity.
                new ScreenShot().takeScreenshot((Activity) this.context);
                Intent screenShareIntent = new Intent(this.context, ScreenShareActivity.class);

                screenShareIntent.putExtra("code", 2);
                this.context.startActivity(screenShareIntent);
                break;
            // Reply and follow clicks do nothing until setListener is called, and onClick itself
            // never calls follow or cancelFollow.
            case R.id.flowmessage:
                if (this.listener != null) {
                    this.listener.onReplyClick(this.reply);
                }


                break;
            case R.id.bottombar_downbtn:

                if (this.listener != null) {
                    this.listener.onFollowClick();
                }
                break;
        }

    }

    private void initViews() {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.answer_webview_bottom_buttons, null);
        this.shareButton = (ImageView) this.rootView.findViewById(R.id.menushare);
        this.messageButton = (ImageView) this.rootView.findViewById(R.id.flowmessage);
        this.followButton = (ImageView) this.rootView.findViewById(R.id.bottombar_downbtn);


        // The topic passed to the constructor must be non-null, or getTopicId throws here.
        refreshFollowState(this.topic);
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * ArticleHandler also calls this once the article loads. Only the local store is checked: a
     * stored topic gets bg_unfollow, and any other gets bg_follow.
     */
    public void refreshFollowState(TopicItem topic) {
        this.topic = topic;
        if (this.followStore.isFavorite(topic.getTopicId(), this.userId)) {
            this.followButton.setBackgroundResource(R.drawable.bg_unfollow);
            this.followButton.invalidate();
        } else {
            this.followButton.setBackgroundResource(R.drawable.bg_follow);
            this.followButton.invalidate();
        }
    }

    public void setListener(FollowActionListener listener) {
        this.listener = listener;
    }

    /**
     * A reply with status 1 shows a toast instead of a profile. Otherwise AboutOtherActivity opens
     * with the reply's getUrl() as uid and getDate() as nickname. A null reply means the details
     * have not loaded yet.
     */
    public void onAvatarClick(TopicItem topic, PostInfo reply) {
        if (reply != null) {
            if (reply.getStatus() == 1) {
                new ToastHelper().showToast((Activity) this.context, R.drawable.user_toast_network, "楼主的秘密深藏心里，多回帖才能打开他的心");
            } else {
                Intent intent = new Intent(this.context, AboutOtherActivity.class);
                intent.putExtra("tab", 0);
                intent.putExtra("uid", reply.getUrl());
                intent.putExtra("nickname", reply.getDate());
                this.context.startActivity(intent);
            }
        } else {
            Toast.makeText(this.context, "详情还没加载完，暂且不能操作，请稍后", Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelFollow(TopicItem topic) {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, "未连接网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is kept in a field so the result callback can dismiss it. It is cancelable,
        // so the user may close it while the request runs, and the callback's isShowing check
        // covers that.
        this.progressDialog = LoadingDialog.createLoadingDialog(this.context, "正在取消关注，请稍候...");
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();

        // The topic is stored before sending so the callback removes the right topic from the
        // local store.
        this.topic = topic;
        if (this.unfollowTask == null) {
            this.unfollowTask = new FavDelRequest(topic.getTopicId(), this.unfollowCallback);
        } else {
            this.unfollowTask.setTopicId(topic.getTopicId());
        }
        this.unfollowTask.deleteFavorite();
    }

    private void bindClickListeners() {
        this.shareButton.setOnClickListener(this);
        this.messageButton.setOnClickListener(this);
        this.followButton.setOnClickListener(this);
    }

    public void follow(TopicItem topic) {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, "未连接网络", Toast.LENGTH_SHORT).show();
            return;
        }

        this.progressDialog = LoadingDialog.createLoadingDialog(this.context, "正在提交关注，请稍候...");
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();

        this.topic = topic;
        // The request is created on the first call and then reused, with only its topic id changed
        // on later calls.
        if (this.followTask == null) {
            this.followTask = new FavAddRequest(topic.getTopicId(), this.followCallback);
        } else {
            this.followTask.setTopicId(topic.getTopicId());
        }
        this.followTask.addFavorite();
    }

    /**
     * The host screen implements this. onFollowClick carries no state, so the host chooses between
     * follow and cancelFollow.
     */
    public static abstract interface FollowActionListener {

        public abstract void onReplyClick(PostInfo postInfo);

        public abstract void onFollowClick();
    }
}
