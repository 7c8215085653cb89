/*
 * Shows answer results for one test. The test id and update time come from the launching Intent,
 * and a NewsCountFetcher request goes out with TestInfoShareHandler as its callback. Saved answers
 * for that test and the current user are read from HealthDao into the list behind
 * ExpertAdviceAdapter. The title view, labelled 分享, sends the request again and opens a share
 * popup, while the ask view opens PostActivity for forumId. loadExtras writes updateText, so views
 * must be bound before onCreate calls it.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.net.loader.NewsCountFetcher;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.health.adapter.ExpertAdviceAdapter;
import com.obdera.med.safe.health.entity.Exercise;
import com.obdera.med.safe.dialog.SharePopup;
import com.umeng.analytics.MobclickAgent;

import app.util.DateUtils;
import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class TestInfoResultActivity extends BaseActivity {

	private TextView headerText;
	private TextView updateText;

	TextView emptyText;

	private String testId;
	private Button closeButton;

	private ListView resultList;

	private ExpertAdviceAdapter resultAdapter;
	private TextView askView;
	/** 发帖所需要传的论坛专区Id */
	public static final String forumId = AppIds.secondaryCode;
	private TextView shareView;
	private SharePopup sharePopup;
	private MessageCallback resultCallback = new TestInfoShareHandler(this);
	private String updateTime;
	/**
	 * The same list object is given to ExpertAdviceAdapter, so showResults appends to it and
	 * notifies rather than replacing it.
	 */
	private List<Exercise> results = new ArrayList<Exercise>();
	private HealthDao dataStore = new HealthDao(this);

	private void loadExtras() {
		Intent intent = getIntent();
		testId = intent.getStringExtra("testid");
		updateTime = intent.getStringExtra("updateTime");
		// With no updateTime extra, the label keeps its layout text.
		if (UrlUtils.isNotEmpty(updateTime)) {
			updateText.setText(DateUtils.formatTimeAgo(DateUtils
					.parseDateTime(updateTime)) + "更新");
		}
		requestResult();
	}

	private void requestResult() {
		NewsCountFetcher newsCountFetcher = new NewsCountFetcher(testId,
				resultCallback);
		newsCountFetcher.fetchNewsCount();
	}

	private void showResults() {
		headerText.setText("根据你选择的测试结果如下:");
		List<Exercise> resultsdb = dataStore.listAnswers(testId,
				PageExtra.getUserId());

		// addAll appends, so a second call would list each answer twice; it runs once, from
		// onCreate.
		results.addAll(resultsdb);
		resultAdapter.notifyDataSetChanged();
	}

	private void refreshResult() {
		requestResult();
	}

	@Override
	protected void findViews() {

		headerText = (TextView) findViewById(R.id.txt_info_title);
		updateText = (TextView) findViewById(R.id.txt_info_desc);
		askView = (TextView) findViewById(R.id.askView);
		closeButton = (Button) findViewById(R.id.closeCalendarButton);
		closeButton.setVisibility(View.VISIBLE);
		shareView = (TextView) findViewById(R.id.titleTxt);
		askView.setVisibility(View.VISIBLE);
		askView.setText("提问");
		shareView.setText("分享");
		emptyText = (TextView) findViewById(R.id.txt_info_empty);

		resultList = (ListView) findViewById(R.id.expert_list);
		resultAdapter = new ExpertAdviceAdapter(this, results);
		resultList.setAdapter(resultAdapter);

	}

	@Override
	protected void init() {

		// onKeyDown calls isShowing on sharePopup without a null check, so it must exist before
		// the first back press.
		sharePopup = new SharePopup(this, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.askView:
			// 发帖
			MobclickAgent.onEvent(context, "403");
			Intent intent = new Intent(this, PostActivity.class);
			intent.putExtra("forumid", forumId); // 论坛id
			intent.putExtra("forumtitle", ""); // 论坛中帖子标题
			startActivity(intent);
			break;
		case R.id.closeCalendarButton:
			finish();
			break;
		case R.id.titleTxt:
			// Every share tap also sends the result request again, then places the popup at (10,
			// 10) over expert_layout.
			refreshResult();
			View root = findViewById(R.id.expert_layout);
			sharePopup.showAtLocation(root, Gravity.NO_GRAVITY, 10, 10);
			break;

		default:
			break;
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.online_test_detail_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadExtras();
		showResults();
	}

	@Override
	protected void setListeners() {
		closeButton.setOnClickListener(this);
		shareView.setOnClickListener(this);
		askView.setOnClickListener(this);
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void release() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A showing share popup is closed first, so a second back press is needed to leave;
			// either way the key is consumed.
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			} else {
				finish();
			}
			return true;
		}
		// 返回真表示返回键被屏蔽掉
		return super.onKeyDown(keyCode, event);
	}

}
