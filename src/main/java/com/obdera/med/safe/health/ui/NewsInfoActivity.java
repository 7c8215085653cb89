/*
 * Shows one news item passed in as a serialized Reply under the "news" extra and reports counts to
 * a web service. onCreate reads the extra, sends a request to getNewsNum, then fills the title,
 * HTML body and relative update time. Tapping the top title sends a second request to newsNum and
 * opens a SharePopup. Both requests sign their query with an MD5 of newsId, the current time and
 * AppConfig.getPkey(), and are queued on the BaseApplication request queue under TAG.
 * showNewsDetail needs both the views from findViews and the strings from loadNewsExtra.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONObject;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.health.entity.Reply;
import com.obdera.med.safe.dialog.SharePopup;
import com.umeng.analytics.MobclickAgent;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.UrlUtils;

import java.util.Date;
import java.util.HashMap;

public class NewsInfoActivity extends BaseActivity {

	String newsId;
	String newsKey;
	private TextView updateTimeText;
	TextView sourceText;
	private TextView titleText;
	private TextView contentText;
	private Reply news;
	private TextView askText;
	private Button closeButton;
	private String content;
	private TextView shareText;
	private SharePopup sharePopup;
	private String updateTime;
	private String title;
	/**
	 * Passed to PostActivity as the forum id when the ask button is tapped.
	 */
	public static final String forumId = AppIds.secondaryCode;

	private void loadNewsExtra() {

		Intent intent = getIntent();
		// The Reply getters are used as they stand: createTime becomes the title, userName the
		// HTML content, avatar the update time, and content the news id.
		news = (Reply) intent.getSerializableExtra("news");

		// Without the extra no field is set and no count request is sent.
		if (news != null) {
			title = news.getCreateTime();
			content = news.getUserName();
			updateTime = news.getAvatar();
			newsId = news.getContent();
			fetchNewsNum();
		}

	}

	private void fetchNewsNum() {
		// 获得当前系统的时间
		HashMap<String, String> map = new HashMap<String, String>();
		String nowTime = DateUtils.formatDateTime(new Date());
		// The signature hashes newsId, the formatted time and the app key. That same time is also
		// sent as a parameter, so both must come from this one call.
		String pkey = newsId + nowTime + AppConfig.getPkey();
		pkey = Md5Util.md5(pkey);
		map.put("pkey", pkey);
		map.put("time", nowTime);
		map.put("newsID", newsId);
		map.put("platformSource", "2");
		// 拼装url
		String url = UrlUtils.buildUrl(
				AppConfig.getServiceTimeBaseUrl()
						+ "/newApi/other/ws/getNewsNum.shtm", map);
		// Method 0 is GET in Volley, and the null body means no JSON is posted.
		JsonObjectRequest newsNumGetRequest = new JsonObjectRequest(
				0, url, (JSONObject) null,
				new ShareResultListener(this), new ShareFailListener(this));
		BaseApplication.getInstance().addToRequestQueue(newsNumGetRequest, TAG);
	}

	private void showNewsDetail() {
		contentText.setText(Html.fromHtml(content));
		titleText.setText(title);
		// The update time is parsed, turned into a relative phrase with 更新 appended, and shown
		// only when it is non-empty.
		if (UrlUtils.isNotEmpty(updateTime)) {
			updateTimeText.setText(DateUtils.formatTimeAgo(DateUtils
					.parseDateTime(updateTime)) + "更新");
		}
	}

	private void fetchShareCount() {
		// 获得当前系统的时间
		HashMap<String, String> map = new HashMap<String, String>();
		String nowTime = DateUtils.formatDateTime(new Date());
		String pkey = newsId + nowTime + AppConfig.getPkey();
		pkey = Md5Util.md5(pkey);
		map.put("pkey", pkey);
		map.put("time", nowTime);
		map.put("newsID", newsId);
		// 拼装url
		String url = UrlUtils.buildUrl(AppConfig.getServiceTimeBaseUrl()
				+ "/newApi/other/ws/newsNum.shtm", map);
		// Signed the same way as fetchNewsNum but without platformSource, and answered by its own
		// pair of listeners.
		JsonObjectRequest newsRequest = new JsonObjectRequest(Request.Method.GET, url,
				(JSONObject) null, new ShareSuccessListener(this),
				new ShareErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(newsRequest, TAG);
	}

	@Override
	protected void findViews() {
		// 资讯显示
		titleText = (TextView) findViewById(R.id.newsTitle);
		contentText = (TextView) findViewById(R.id.newsContent);
		updateTimeText = (TextView) findViewById(R.id.updatetime);
		sourceText = (TextView) findViewById(R.id.source);
		closeButton = (Button) findViewById(R.id.left_btn);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
		askText = (TextView) findViewById(R.id.right_btn);
		// The ask button starts hidden, but its click listener is attached anyway.
		askText.setVisibility(View.GONE);
		askText.setOnClickListener(this);
		askText.setText("提问");
		// The top title view doubles as the share button.
		shareText = (TextView) findViewById(R.id.toptitle);
		shareText.setText("分享");
		shareText.setOnClickListener(this);
	}

	@Override
	protected void init() {
		this.sharePopup = new SharePopup(this, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:// 发帖
			MobclickAgent.onEvent(this.context, "403");
			Intent intent = new Intent(this, PostActivity.class);
			// 论坛ID
			intent.putExtra("forumid", forumId);
			intent.putExtra("forumtitle", "");
			startActivity(intent);
			break;
		case R.id.left_btn:// 关闭
			finish();
			break;
		// The count request goes out before the popup is shown over R.id.main at a 10,10 offset.
		case R.id.toptitle:// 分享
			fetchShareCount();
			View parentView = findViewById(R.id.main);
			sharePopup.showAtLocation(parentView, Gravity.NO_GRAVITY, 10, 10);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadNewsExtra();
		showNewsDetail();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open share popup and otherwise finishes. Returning true skips the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_pregnant_newsinfo);
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void release() {

	}

}
