/*
 * A bottom menu for one of the user's own topics, offering delete, a detail action whose button
 * starts hidden, and cancel. Any tap first closes the menu and any old loading dialog. Delete on
 * topic id 200 hands the topic straight to the TopicMenuListener. For any other id, delete shows a
 * loading dialog and sends a signed Volley delete request. The request's success and error
 * listeners read this popup's topic, loadingDialog and listener fields, close the dialog and
 * report through the same listener. The detail action opens PostActivity for result when the topic
 * id is 200, and WjArticleActivity otherwise.
 */
package com.obdera.med.safe.faq.view;

import com.obdera.med.safe.R;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.AuthFailureError;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.analysis.util.Md5Util;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.forum.request.ResultRequest;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class TopicMenuPopup extends PopupWindow implements View.OnClickListener {
	private View menuView;
	private Context context;

	TopicItem topic;

	Dialog loadingDialog;

	/**
	 * Shared with the delete listeners, which call it without checking for null.
	 */
	TopicMenuListener listener;

	public static interface TopicMenuListener {
		void onTopicSelected(TopicItem topic);

		void showMessage(String message);
	}

	private ArrayList<TopicItem> topicList;

	/**
	 * Index passed on to WjArticleActivity together with topicList, when an article is opened.
	 */
	int startIndex;

	public TopicMenuPopup(Context mContext, int startIndex, TopicItem topic,
			ArrayList<TopicItem> topicList, TopicMenuListener listener) {
		super(mContext);
		this.topic = topic;
		this.listener = listener;
		this.context = mContext;
		this.topicList = topicList;
		this.startIndex = startIndex;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.popup_reply_menu, null);
		menuView.findViewById(R.id.delete).setOnClickListener(this);
		menuView.findViewById(R.id.reply_detail).setOnClickListener(this);
		menuView.findViewById(R.id.reply_detail).setVisibility(View.GONE);

		menuView.findViewById(R.id.reply_cancel).setOnClickListener(this);
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		int w = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		this.setContentView(menuView);
		this.setWidth(w);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(0x00000000);// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		// The menu closes before the switch, so the cancel case needs no code of its own.
		dismiss();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.reply_cancel:// 取消
			break;
		case R.id.delete:// 删除
			if (listener != null) {
				// Topic id 200 skips the server: the listener gets the topic at once, just as it
				// would after a successful delete.
				if (topic.getTopicId() == 200) {
					listener.onTopicSelected(topic);
				} else {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// Any earlier dialog is closed before a new one is made, so at most one
					// loading dialog belongs to this popup. Being cancelable, it can be closed by
					// the user while the request is still running.
					loadingDialog = LoadingDialog.createLoadingDialog(context,
							"主题贴删除中...");
					loadingDialog.setCancelable(true);
					loadingDialog.show();
					// 删除主题帖
					deleteTopic();
				}
			}
			break;
		case R.id.reply_detail:// 编辑
			// Request code 100 is the value the calling activity sees in its onActivityResult for
			// this edit.
			if (topic.getTopicId() == 200) {
				Intent intent = new Intent(context, PostActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("topic", topic);
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent,
						100);// 修改
			} else {
				openArticle(topic);// 打开文章
			}
			break;
		}

	}

	/**
	 * 打开文章
	 */

	private void openArticle(TopicItem topic) {
		Intent intent = new Intent(context, WjArticleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("topic", topic);
		bundle.putInt("startIndex", startIndex);
		bundle.putParcelableArrayList("list", topicList);
		// The receiver gets the topic, its start index, the full topic list and a type of 2.
		bundle.putInt("type", 2);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Read once, when the popup is built; later changes in preferences are not picked up by this
	 * popup.
	 */
	private String ssoUid = AppPreferences.getInstance().getSeverSsouid();
	/**
	 * These field initializers run before the constructor body, so the listeners hold this popup
	 * from the start.
	 */
	private Response.Listener<ResponseData> deleteSuccessListener = new DeleteTopicSuccessListener(this);
	private Response.ErrorListener deleteErrorListener = new DeleteTopicErrorListener(this);

	/**
	 * 删除一个帖子
	 */
	private void deleteTopic() {
		// The same timestamp string is sent as applytime and also goes into the key hash, so both
		// refer to one moment.
		String applyTime = DateUtils.formatDateWithPattern(new Date(),
				"yyyy-MM-dd HH:mm:ss");
		// The key is the MD5 of the configured key followed by the timestamp.
		String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
		String sid = PageExtra.getPageSection();
		String url = AppConfig.getBaseUrl() + "/interfaces/mobile.deleteTopic.php";
		ResultRequest request = new ResultRequest(url,
				deleteSuccessListener, deleteErrorListener);
		try {
			// Parameters are written into the map that the request returns, so they are added to
			// that request's own parameters.
			Map<String, String> params = request.getParams();
			params.put("uid", PageExtra.getUserId());
			params.put("SID", sid);
			params.put("act", "del_self_topic");
			params.put("siteid", AppIds.primaryCode);
			params.put("key", key);
			params.put("applytime", applyTime);
			params.put("ssouid", ssoUid);
			params.put("topicid", topic.getTopicId() + "");
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}

		// A 5000 ms timeout with 0 retries and a backoff of 1.0 means that one slow or failed
		// attempt goes straight to the error listener.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
		// The tag given to the application's request queue labels this request within that queue.
		BaseApplication.getInstance().addToRequestQueue(request, "删除我的贴子");

	}

}
