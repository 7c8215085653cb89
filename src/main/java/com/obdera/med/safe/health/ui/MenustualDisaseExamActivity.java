/*
 * Runs a paged test. onCreate stores the static instance and reads the test id and title from the
 * intent; when a network is available it shows a spinner and starts ExamLoader with
 * submitCallback. dispatchMessage turns the chapter list from a MSG_LOAD_TEST message into one
 * list page per chapter, hides the spinner on MSG_HIDE_LOADING and moves the pager on MSG_SCROLL.
 * The previous and next buttons and the pager's page listener all update currentIndex, which the
 * progress text reads. Past the last page a confirm dialog offers submission, which loads the
 * saved answers from HealthDao and opens TestInfoResultActivity.
 */
package com.obdera.med.safe.health.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.net.loader.ExamLoader;
import com.obdera.med.safe.health.adapter.GuidePagerAdapter;
import com.obdera.med.safe.health.adapter.HealthItemAdapter;
import com.obdera.med.safe.health.entity.Chapter;
import com.obdera.med.safe.health.entity.Lesson;
import com.obdera.med.safe.health.view.MyViewPager;
import com.obdera.med.safe.entity.SlideActionListener;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.ui.nav.MessageCallback;

import app.util.NetworkUtils;
import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试界面
 * 
 */
public class MenustualDisaseExamActivity extends BaseActivity implements
		SlideActionListener {

    private String updateTime;
	boolean firstLoad = true;
	/**
	 * Static, so a later instance of this screen overwrites the value read by an earlier one.
	 */
	private static String testId;
	/**
	 * Page label from PageExtra, passed to ExamLoader as a separate argument from getUid().
	 */
	private String uid;
	private List<Chapter> sections = null;
	private int currentIndex;
	private ViewGroup rootView;
	private ArrayList<View> pageViews;
	private Button submitButton;
	ImageView floatButton;
	private ImageView prevButton, nextButton;
	private String titleText;
	private TextView titleView;
	private LinearLayout loadingLayout;
	private ImageView loadingIcon;
	private LinearLayout contentLayout;
	private TextView progressView;
	private LayoutInflater inflater;
	private List<HealthItemAdapter> pageAdapters;
	private MyViewPager viewPager;
	private HealthDao repository = new HealthDao(
			this);

	private static MenustualDisaseExamActivity instance;
	private static AlertDialog dialog;

	@Override
	protected void findViews() {
		titleView = (TextView) rootView.findViewById(R.id.test_title_content);
		progressView = (TextView) rootView.findViewById(R.id.tv_page_progress);
		prevButton = (ImageView) rootView.findViewById(R.id.toolbar_btn_pre);
		nextButton = (ImageView) rootView.findViewById(R.id.toolbar_btn_next);
		submitButton = (Button) rootView.findViewById(R.id.title_btn_next);
		submitButton.setVisibility(View.VISIBLE);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingIcon = (ImageView) findViewById(R.id.loading_icon);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	}

	/**
	 * Writes titleView, so findViews must have run before this is called.
	 */
	private void readIntentExtras() {
		testId = getIntent().getStringExtra("testid");
		titleText = getIntent()
				.getStringExtra("titleContentView");
		titleView.setText(titleText);
		updateTime = getIntent().getStringExtra("updateTime");
	}

	@Override
	protected void init() {
		uid = PageExtra.getPageLabel();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toolbar_btn_pre:
			goPrevious();
			break;
		case R.id.toolbar_btn_next:
			onDismiss();
			break;
		case R.id.title_btn_next:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MenustualDisaseExamActivity.instance = this;
		readIntentExtras();
		loadTestData();
	}

	@Override
	protected void setContentView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = getLayoutInflater();
		rootView = (ViewGroup) inflater.inflate(R.layout.activity_test, null);
		viewPager = (MyViewPager) rootView.findViewById(R.id.myviewpage);
		rootView.findViewById(R.id.popup_root_view).setVisibility(View.GONE);
		setContentView(rootView);
	}

	@Override
	protected void setListeners() {
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Without a network only a warning toast appears: the spinner is not shown and no pages are
	 * built.
	 */
	private void loadTestData() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			showLoading();
			new ExamLoader(this,
					MenustualDisaseExamActivity.testId, getUid(),
					uid, this.submitCallback).fetchExamInfo();
		} else {
			new ToastHelper().showToast(this, R.drawable.ic_warnning,
					"你好，无网络连接！");
		}
	}

	private void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		loadingIcon.clearAnimation();
		contentLayout.setVisibility(View.VISIBLE);
	}

	private void setupPages() {
		floatButton = (ImageView) rootView.findViewById(R.id.img_floatbtn);
		floatButton.setOnClickListener(new ExamHintDismissListener(
				MenustualDisaseExamActivity.this));
		pageViews = new ArrayList<View>();
		pageAdapters = new ArrayList<HealthItemAdapter>();
		// Each chapter gets its own inflated ListView with a header showing the chapter code; the
		// header is added before setAdapter because older ListView versions reject headers added
		// after an adapter is set.
		for (int i = 0; i < sections.size(); i++) {
			List<Lesson> lessons = sections.get(i).getLessons();
			View page = inflater.inflate(R.layout.page_result_listview, null);
			listView = (ListView) page.findViewById(R.id.result_listview);
			final View header = inflater.inflate(
					R.layout.activity_menustual_disease_exam_header, null);
			TextView headerView = (TextView) header
					.findViewById(R.id.exam_header);
			headerView.setText(sections.get(i).getCode());
			listView.addHeaderView(header);
			// listView and pageAdapter are overwritten on each pass, so after the loop they refer
			// to the last chapter's page; the per-page adapters live in pageAdapters, in the same
			// order as pageViews.
			pageAdapter = new HealthItemAdapter(this, lessons, this, getUid());
			listView.setAdapter(pageAdapter);
			listView.setSelector(R.drawable.menustual_disease_exam_selector);
			pageAdapters.add(pageAdapter);
			pageViews.add(page);
		}
		viewPager.setAdapter(new GuidePagerAdapter(pageViews, pageAdapters));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		updateFloatButton();
	}

	@Override
	public void onSelect(String selection) {

	}

	private ListView listView;
	private HealthItemAdapter pageAdapter;

	private void updateFloatButton() {
		int visibility = (AppPreferences.getInstance().getMajor() == 0) ? View.VISIBLE
				: View.GONE;
		floatButton.setVisibility(visibility);
	}

	@Override
	public void onDismiss() {
		if (sections == null || sections.size() == 0) {
			return;
		}
		// Example: with 3 chapters last is 2; from index 1 the pager moves to 2 and shows 3/3, and
		// a further press opens the submit dialog with the neutral 提交 button.
		int last = sections.size() - 1;
		if (currentIndex >= last) {
			currentIndex = last;
			showDialog("您确定要提交吗?", 1);
		} else {
			currentIndex++;
			// The slower scroll factor stays in force until MSG_SCROLL, 200 ms later, has called
			// setCurrentItem and reset it to 1.
			viewPager.setScrollDurationFactor(10);
			handler.sendEmptyMessageDelayed(MSG_SCROLL, 200);
		}
	}

	/**
	 * 向前滚动
	 */
	private void goPrevious() {
		// At the first page nothing happens; otherwise the same delayed MSG_SCROLL path as
		// onDismiss moves the pager back.
		if (currentIndex == 0) {
			return;
		}
		--currentIndex;
		viewPager.setScrollDurationFactor(10);
		handler.sendEmptyMessageDelayed(MSG_SCROLL, 200);
	}

	// ======================================
	// 多线程处理
	// ======================================

	private static final int MSG_HIDE_LOADING = 5;
	private static final int MSG_SCROLL = 1;
	private static final int MSG_LOAD_TEST = 0;

	private MessageCallback submitCallback = new ExamMessageDispatcher(
			MenustualDisaseExamActivity.this);
	private Handler handler = new ExamHandler(this);

	final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_TEST:
			// A null list leaves the screen without pages; the cast is unchecked, so obj must be a
			// List of Chapter.
			sections = (List<Chapter>) msg.obj;
			if (sections == null) {
				return;
			}
			setupPages();
			updateProgressText();
			break;
		case MSG_SCROLL:
			viewPager.setCurrentItem(currentIndex);
			viewPager.setScrollDurationFactor(1);
			updateProgressText();
			break;
		case 3:
		case 4:
			break;
		case MSG_HIDE_LOADING:
			hideLoading();
			break;
		}
	}

	private void updateProgressText() {
		if (sections != null && sections.size() > 0) {
			// Example: index 0 of 4 chapters shows 1/4; no chapters shows 0/0.
			progressView.setText((currentIndex + 1) + "/" + sections.size());
		} else {
			progressView.setText("0/0");
		}
	}

	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		RotateAnimation mRotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(1000);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		// With Integer.MAX_VALUE repeats of a 1000 ms linear turn about its centre, the icon spins
		// until hideLoading clears the animation.
		mRotateAnimation.setRepeatCount(Integer.MAX_VALUE);
		loadingIcon.startAnimation(mRotateAnimation);
	}

	private void showDialog(String message, int type) {
		// The dialog is static and built once; while it exists, a later call only swaps the
		// message for the fixed exit prompt and shows it again, keeping the buttons chosen by the
		// first call's type.
		if (dialog == null) {
			dialog = new android.app.AlertDialog.Builder(
					MenustualDisaseExamActivity.instance).create();
			dialog.setTitle("提示");
			dialog.setMessage(message);
			// The deprecated setButton, setButton2 and setButton3 fill the positive, negative and
			// neutral slots, so 取消 is positive, 确定 negative and 提交 neutral; DialogClickListener
			// acts on these slots.
			dialog.setButton("取消", new DialogClickListener());
			if (type == 0) {
				dialog.setButton2("确定", new DialogClickListener());
			} else if (type == 1) {
				dialog.setButton3("提交", new DialogClickListener());
			}
		} else {
			dialog.setMessage("您正在做题,确定退出吗?");
		}
		dialog.show();
	}

	class DialogClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Dropping the static dialog first makes the next showDialog build a new one with the
			// buttons for its own type.
			if (MenustualDisaseExamActivity.dialog != null) {
				MenustualDisaseExamActivity.dialog.dismiss();
				MenustualDisaseExamActivity.dialog = null;
			}
			switch (which) {
			// The positive slot holds 取消, so it only closes the dialog; the negative slot, 确定,
			// closes the screen.
			case DialogInterface.BUTTON_POSITIVE:

				break;
			case DialogInterface.BUTTON_NEGATIVE:
				MenustualDisaseExamActivity.instance.finish();
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				// Submission reads the stored answers for this test and user, passes them with the
				// ids and update time to the result screen, then closes this one.
				String result = repository.loadAnswers(
						MenustualDisaseExamActivity.testId,
						MenustualDisaseExamActivity.instance.getUid());
				Intent intent = new Intent(
						MenustualDisaseExamActivity.instance,
						TestInfoResultActivity.class);
				intent.putExtra("result", result);
				intent.putExtra("testid",
						MenustualDisaseExamActivity.testId);
				intent.putExtra("uid",
						MenustualDisaseExamActivity.instance.getUid());
				intent.putExtra("updateTime",
						MenustualDisaseExamActivity.instance.updateTime);
				MenustualDisaseExamActivity.instance.startActivity(intent);
				MenustualDisaseExamActivity.instance.finish();
				break;
			}
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currentIndex in step with swipes so the buttons and progress text start from
			// the page actually shown.
			currentIndex = position;
			updateProgressText();
		}
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void release() {

	}

	@Override
	protected void onDestroy() {
		// The static dialog is tied to this window, so it is dropped with it.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Prefers the user id in PageExtra; when UrlUtils.isNotEmpty rejects it, the server uid from
	 * AppPreferences is used and written back to PageExtra so later calls find it there.
	 */
	public String getUid() {
		String answerUid = PageExtra.getUserId();
		if (!UrlUtils.isNotEmpty(answerUid)) {
			answerUid = AppPreferences.getInstance().getSeverUid();
			PageExtra.setUserId(answerUid);
		}
		return answerUid;
	}

}
