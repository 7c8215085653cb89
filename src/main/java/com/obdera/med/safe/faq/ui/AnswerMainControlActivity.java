/*
 * Hosts the question-and-answer home screen: a tab bar switches between an all-questions view and
 * a my-questions view, both added once into the same content container and then shown or hidden
 * rather than recreated. Opening the my-questions tab, asked for by a non-zero tab extra, needs a
 * login flag; without it a login screen is started, and its OK result opens that tab. Results from
 * other screens feed list items into either view or hand a post result to the my-questions view.
 */
package com.obdera.med.safe.faq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import logging.Logs;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.faq.manager.FaqManager;
import com.obdera.med.safe.faq.view.AllQuestionView;
import com.obdera.med.safe.faq.view.MyQuestionView;
import com.obdera.med.safe.faq.view.QuestionTabBar;
import com.obdera.med.safe.user.ui.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 答疑首页活动
 *
 */
public class AnswerMainControlActivity extends AppBaseActivity implements
		QuestionTabBar.QuestionTabListener {

	// 控件
	private ViewGroup tabContainer;
	private ViewGroup contentContainer;

	// 标签栏
	private QuestionTabBar tabBar;

	// 视图
	private AllQuestionView allQuestionView;
	private MyQuestionView myQuestionView;

	// 答疑管理器
	private FaqManager faqManager;

	// 初始显示标签页
	private int initialTab;

	@Override
	protected void setContentView() {
		setContentView(R.layout.answer_layout_control);
	}

	@Override
	protected void init() {
		// Any non-zero tab extra leads onCreate to the my-questions path.
		initialTab = getIntent().getIntExtra("tab", 0);
		faqManager = new FaqManager(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialTab and the views must already be set here, so init and findViews have to have
		// run within super.onCreate.
		if (initialTab == 0) {
			showPage(0);
			allQuestionView.load();
		} else {
			if (PageExtra.getFlagEnabled()) {
				openMyQuestionTab();
			} else {
				Intent intent = new Intent(AnswerMainControlActivity.this,
						LoginActivity.class);
				intent.putExtra("catalog", 107);
				// Request code 1 falls into the final else branch of onActivityResult, which opens
				// the my-questions tab on RESULT_OK.
				startActivityForResult(intent, 1);
			}
		}

	}

	@Override
	protected void onDestroy() {
		faqManager.release();
		super.onDestroy();
	}

	@Override
	protected void findViews() {
		tabContainer = (ViewGroup) findViewById(R.id.answer_tab_container);
		contentContainer = (ViewGroup) findViewById(R.id.answer_content_container);

		// The null checks keep a repeated findViews from adding the tab bar or the pages a second
		// time.
		if (tabBar == null) {
			tabBar = new QuestionTabBar(this);
			tabBar.selectTab(initialTab);
			tabContainer.addView(tabBar.getView());
		}

		if (allQuestionView == null) {
			allQuestionView = new AllQuestionView(this);
			contentContainer.addView(allQuestionView.getView());
		}

		if (myQuestionView == null) {
			myQuestionView = new MyQuestionView(this);
			contentContainer.addView(myQuestionView.getView());
		}
	}

	@Override
	protected void setListeners() {

		tabBar.setListener(this);
	}

	/**
	 * 显示内容
	 */
	private void showPage(int index) {
		// Child 0 is the all-questions view and child 1 the my-questions view, by their add order
		// in findViews; any other index changes nothing.
		switch (index) {
		case 0:
			contentContainer.getChildAt(0).setVisibility(View.VISIBLE);
			contentContainer.getChildAt(1).setVisibility(View.GONE);
			break;
		case 1:
			contentContainer.getChildAt(0).setVisibility(View.GONE);
			contentContainer.getChildAt(1).setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void showAllQuestions() {
		showPage(0);
		allQuestionView.load();
		Logs.debug("dmh", "AllQuestionBtn");
	}

	@Override
	public void showMyQuestions() {
		showPage(1);
		myQuestionView.load();
		Logs.debug("dmh", "MyQuestionBtn");
	}



	@Override
	public void onPostClicked() {
		Logs.debug("dmh", "onPostBtnClick");
        MobclickAgent.onEvent(context, "403");
		Intent intent = new Intent(this, PostActivity.class);
		intent.putExtra("forumid", "164");
		intent.putExtra("forumtitle", "");
		startActivityForResult(intent, 200);
	}

	@Override
	public void onBackClicked() {
		finish();
	}

	@SuppressWarnings("unchecked")
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			// Request 100 returns items plus a type: 1 fills the all-questions view and 2 the
			// my-questions view, each also getting its static selectedTime set to the returned
			// time; other types are ignored.
			if (requestCode == 100) {
				ArrayList items = data
						.getParcelableArrayListExtra("items");
				int type = data.getIntExtra("type", 0);
			String start = data.getStringExtra("time");
			switch (type) {
				case 1:
					AllQuestionView.selectedTime = start;
					allQuestionView.setItems(items);
					break;
				case 2:
					MyQuestionView.selectedTime = start;
					myQuestionView.setItems(items);
					break;
			}
			} else if(requestCode == 200){
				// 发布返回,交由我的问题页处理
			myQuestionView.onResult(requestCode, data);
			} else {
				// 登录,则显示我的问题页
				openMyQuestionTab();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void openMyQuestionTab() {
		showPage(1);
		tabBar.selectTab(1);
		myQuestionView.load();
	}
}
