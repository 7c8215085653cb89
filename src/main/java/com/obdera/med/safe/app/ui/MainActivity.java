/*
 * Hosts the app's five-tab home screen on a TabHost. initTabs registers one child activity per tag
 * ("frist", "second", "three", "four", "five"), wires the custom bottom bar's five views to
 * onClick, and can open the calendar tab from the launching intent's "tab" extra. A tab switch
 * sets the static flags MainOtherView2.loadingFlag and, for all but the first tab,
 * WjArticleActivity.isForumMode, sends an analytics event, and repaints all five labels so the
 * chosen one shows the selected colour and clicked icon. A broadcast receiver can move the screen
 * to the "three" tab from elsewhere and may pass on a calendar refresh broadcast. onResume and
 * onPause add up on-screen seconds in stored preferences, and the back key needs two presses
 * within two seconds before the process is ended.
 */
package com.obdera.med.safe.app.ui;

import android.Manifest;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.view.MainOtherView2;
import com.obdera.med.safe.cldr.ui.TabCalendarActivity;
import com.obdera.med.safe.cldr.ui.TabFragmentActivity;
import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.ui.SafeProtectedActivity;
import com.obdera.med.safe.permison.PermissionHelper;
import com.obdera.med.safe.user.ui.UserCenterActivity;
import com.umeng.analytics.MobclickAgent;

import logging.Logs;
import app.store.PrefsHelper;
import app.util.ExitHelper;
import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Deprecation warnings are suppressed because TabActivity, getTabHost and Resources.getColor(int)
 * are deprecated platform APIs.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener {
	protected String logTag = MainActivity.class.getSimpleName();
	/**
	 * Stays zero until the first back press, so that first press is always more than 2000 ms later
	 * and only shows the exit hint.
	 */
	private long lastBackPressTime = 0;// 第一次按下返回键的时间
	TabHost tabHost;
	private FrameLayout secondTabFrame;
	private LinearLayout firstTab;
	private LinearLayout threeTab;
	private LinearLayout fiveTab;
	private LinearLayout fourthTab;
	/**
	 * These three fields are static, so they are shared by every instance and hold the views found
	 * by the most recent initTabs call.
	 */
	public static ImageView centerIcon;
	public static View centerView;
	public static LinearLayout tabBar;
	private TextView firstTabText;
	private TextView secondTabText;
	private TextView threeTabText;
	private TextView fourthTabText;
	private TextView fiveTabText;
	/**
	 * initTabs makes it visible. Choosing the calendar tab hides it, either by click or by the
	 * "tab" extra 2, and nothing in this class shows it again.
	 */
	public TextView badgeView;
	/**
	 * RefreshReceiver reads this and then resets it. When it is true, the next refresh broadcast
	 * switches tabs without passing on the calendar refresh. It is cleared after every refresh
	 * broadcast either way, so setting it suppresses only one forward.
	 */
	public static boolean skipCalendarRefresh;
	private RefreshReceiver refreshReceiver;
	private Context appContext;
	public MainActivity instance;
	/**
	 * Set in onResume and read in onPause to measure, in milliseconds, how long the screen was
	 * visible.
	 */
	private long resumeTime;

	/**
	 * Runs the default back handling and then removes this activity from the application's
	 * activity list, which onCreate added it to.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BaseApplication app = (BaseApplication) getApplication();
		app.getActivityManager().removeActivity(this);
	}

	/**
	 * Maps each bar view to its tab tag and analytics event id, then repaints all five labels. The
	 * chosen label gets main_tab_color_sel and its clicked icon, and the other four get
	 * main_tab_color_nor and their normal icon. Only the first tab clears
	 * MainOtherView2.loadingFlag and leaves isForumMode untouched. The other four tabs set
	 * loadingFlag and clear isForumMode. Ids not listed fall to default and do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.first_tab:
			MainOtherView2.loadingFlag = false;
			MobclickAgent.onEvent(this, "115");
			tabHost.setCurrentTabByTag("frist");
			firstTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_sel));
			firstTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon__homeclick,
							0,
							0);
			threeTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			threeTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_course_2x,
							0,
							0);

			fourthTabText.setTextColor(getResources()
					.getColor(R.color.main_tab_color_nor));
			fourthTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_define_2x,
							0,
							0);
			secondTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			secondTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_calender_2x,
							0,
							0);
			fiveTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));

			fiveTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_me_2x,
							0,
							0);

			break;
		case R.id.second_tab:// 日历
			// Choosing the calendar tab also hides the badge that initTabs showed.
			MainOtherView2.loadingFlag = true;
			WjArticleActivity.isForumMode = false;
			MobclickAgent.onEvent(appContext, "110");
			badgeView.setVisibility(View.INVISIBLE);
			tabHost.setCurrentTabByTag("second");
			secondTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_sel));
			secondTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_calender_click_2x,
							0,
							0);

			threeTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			threeTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_course_2x,
							0,
							0);

			firstTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			firstTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_2x,
							0,
							0);

			fourthTabText.setTextColor(getResources()
					.getColor(R.color.main_tab_color_nor));
			fourthTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_define_2x,
							0,
							0);
			fiveTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			fiveTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_me_2x,
							0,
							0);

			break;

		case R.id.five_tab:
			MainOtherView2.loadingFlag = true;
			WjArticleActivity.isForumMode = false;
			MobclickAgent.onEvent(appContext, "109");
			tabHost.setCurrentTabByTag("five");
			fiveTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_sel));
			fiveTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_me_click_2x,
							0,
							0);
			threeTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			threeTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_course_2x,
							0,
							0);
			firstTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			firstTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_2x,
							0,
							0);
			fourthTabText.setTextColor(getResources()
					.getColor(R.color.main_tab_color_nor));
			fourthTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_define_2x,
							0,
							0);
			secondTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			secondTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_calender_2x,
							0,
							0);

			break;
		// 到课程界面
		case R.id.three_tab:
			WjArticleActivity.isForumMode = false;
			MainOtherView2.loadingFlag = true;
			MobclickAgent.onEvent(appContext, "108");
			tabHost.setCurrentTabByTag("three");
			threeTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_sel));
			threeTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_course_click_2x,
							0,
							0);
			firstTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			firstTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_2x,
							0,
							0);

			fourthTabText.setTextColor(getResources()
					.getColor(R.color.main_tab_color_nor));
			fourthTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_define_2x,
							0,
							0);
			secondTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));

			secondTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_calender_2x,
							0,
							0);
			fiveTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));

			fiveTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_me_2x,
							0,
							0);

			break;

		// Same pattern as the other cases, with "four" as the tag and event id "107".
		case R.id.fourth_tab:
			MainOtherView2.loadingFlag = true;
			WjArticleActivity.isForumMode = false;
			MobclickAgent.onEvent(appContext, "107");
			tabHost.setCurrentTabByTag("four");
			fourthTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_sel));
			fourthTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_define_click_2x,
							0,
							0);

			threeTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			threeTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_course_2x,
							0,
							0);

			firstTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			firstTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_2x,
							0,
							0);

			secondTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			secondTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_calender_2x,
							0,
							0);
			fiveTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			fiveTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_me_2x,
							0,
							0);
			break;
		default:
			break;
		}

	}

	/**
	 * Order matters here. setContentView must come before initTabs, whose findViewById calls need
	 * the inflated layout. The receiver is created after initTabs because its handler uses tabHost
	 * and the label views that initTabs assigns. After that, phone-state and external-storage
	 * permissions are requested, with the two string resources given in the same order as those
	 * two permissions and the outcome handed to a MainPermissionCallback built on this activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_tab_layout);

		initTabs();
		instance = this;
		appContext = this;
		BaseApplication app = (BaseApplication) getApplication();
		app.getActivityManager().addActivity(this);
		// 注册刷新ui广播
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter(
				"com.obdera.med.safe.refreshMainView");
		// Registered in onCreate and unregistered in onDestroy, so it also handles the broadcast
		// while this activity is paused or stopped.
		registerReceiver(refreshReceiver, filter);

		// 申请权限
		PermissionHelper.request(this, new MainPermissionCallback(this),
				getString(R.string.permission_no_read_phone_state),
				getString(R.string.permison_no_storage),
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Unregisters the receiver from onCreate. The null check skips the call if onCreate never
	 * created it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logs.info(logTag, "销毁");
		if (refreshReceiver != null)
			unregisterReceiver(refreshReceiver);
	}

	/**
	 * Consumes the back key by returning true and sends it to exitApp's double-press check, so the
	 * superclass never sees it from here. Every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adds the whole seconds since the last onResume to the running total read and written through
	 * PrefsHelper's app-start-time pair. Example: resumed at 1,000,000 ms and paused at 1,065,400
	 * ms gives 65,400 / 1000 = 65 by integer division, so a stored 120 becomes 185, and the 400 ms
	 * remainder is dropped on each pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logs.info(logTag, "暂停");
		MobclickAgent.onPause(this);
		// 记录app使用时间
		long start_time = PrefsHelper.getAppStartTime();
		long end_time = System.currentTimeMillis();
		long time = (end_time - resumeTime) / 1000;// 以秒为单位
		PrefsHelper.setAppStartTime(start_time + time);
		Logs.info(logTag, "界面显示时长：" + time + "秒");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logs.info(logTag, "重新显示");
		MobclickAgent.onResume(this);
		// Starts the interval that onPause closes.
		resumeTime = System.currentTimeMillis();
	}

	/**
	 * Closes both database handles held by the MedSafeDbHelper instance, just before exitApp kills
	 * the process.
	 */
	private void clearUserData() {
		MedSafeDbHelper.getInstance(this).closeDatabase();
		MedSafeDbHelper.getInstance(this).closeOldDatabase();
	}

	/**
	 * 退出到桌面
	 */
	private void exitApp() {
		// 判断2次点击事件时间
		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			// A press more than 2000 ms after the last recorded one only shows the exit hint and
			// records its own time. Example: presses at 10,000 and 11,500 ms exit on the second
			// press, but presses at 10,000 and 12,500 ms show the hint twice. A press exactly 2000
			// ms later exits, because the test is strictly greater.
			ToastUtil.show(getApplicationContext(), R.string.exit_msg);
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// On a confirmed exit, the current local time is stored as text in yyyy-MM-dd HH:mm:ss
			// form and the stored count is reset to "0", both before the databases are closed.
			Date date = new Date();
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date_time = dateFormat.format(date);
			AppPreferences.getInstance().setSeverLasttime(date_time);
			AppPreferences.getInstance().setSeverRptcountmub("0");
			clearUserData();

			// 设置返回结果
			setResult(100);
			// setResult and ExitHelper.finishAll run before the process is killed through its own
			// pid.
			ExitHelper.finishAll(this);
			android.os.Process.killProcess(android.os.Process.myPid());
			this.finish();
		}
	}

	/**
	 * Assigned only in exitApp, just before its single use.
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * Builds the five tabs in the order frist, second, three, four, five, each hosting its own
	 * child activity. It then finds the bar views, wires all five to onClick, widens their touch
	 * areas and applies the optional start tab. TabHost shows the first tab added (frist) by
	 * default.
	 */
	protected void initTabs() {
		Intent intent = getIntent();
		// Read from the launching intent. A missing extra gives 0.
		int tab = intent.getIntExtra("tab", 0);
		tabHost = getTabHost();
		// Tags must match the strings used with setCurrentTabByTag ("frist", "second", "three",
		// "four", "five").
		tabHost.addTab(tabHost
				.newTabSpec("frist")
				.setIndicator("frist")
				.setContent(
						new Intent(this, HomePageActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("second")
				.setIndicator("second")
				.setContent(
						new Intent(this, TabCalendarActivity.class)));

		tabHost.addTab(tabHost
				.newTabSpec("three")
				.setIndicator("three")
				.setContent(
						new Intent(this, TabFragmentActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("four")
				.setIndicator("four")
				.setContent(
						new Intent(this, SafeProtectedActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("five")
				.setIndicator("five")
				.setContent(
						new Intent(this, UserCenterActivity.class)));
		centerIcon = (ImageView) findViewById(R.id.icon_tab_center);

		firstTab = (LinearLayout) findViewById(R.id.first_tab);
		fiveTab = (LinearLayout) findViewById(R.id.five_tab);

		centerView = findViewById(R.id.view_tab_center);
		
		
		tabBar = (LinearLayout) findViewById(R.id.main_tab);
		secondTabFrame = (FrameLayout) findViewById(R.id.second_tab);
		fiveTab = (LinearLayout) findViewById(R.id.five_tab);
		threeTab = (LinearLayout) findViewById(R.id.three_tab);
		fourthTab = (LinearLayout) findViewById(R.id.fourth_tab);

		firstTab.setOnClickListener(this);
		secondTabFrame.setOnClickListener(this);
		fiveTab.setOnClickListener(this);
		threeTab.setOnClickListener(this);
		fourthTab.setOnClickListener(this);

		badgeView = (TextView) findViewById(R.id.tv_badge);
		firstTabText = (TextView) findViewById(R.id.first_tab_imv);
		secondTabText = (TextView) findViewById(R.id.second_tab_imv);
		threeTabText = (TextView) findViewById(R.id.three_tab_imv);
		fourthTabText = (TextView) findViewById(R.id.fourth_tab_imv);
		fiveTabText = (TextView) findViewById(R.id.five_tab_imv);
		// Reset on every creation to the same value a click on the first tab sets.
		MainOtherView2.loadingFlag = false;

		// All five bar views get the same 10, 10, 10, 10 expansion after their click listeners are
		// set.
		ImageLoaderUtils.expandTouchArea(firstTab, 10, 10, 10, 10);
		ImageLoaderUtils.expandTouchArea(secondTabFrame, 10, 10, 10, 10);
		ImageLoaderUtils.expandTouchArea(fiveTab, 10, 10, 10, 10);
		ImageLoaderUtils.expandTouchArea(threeTab, 10, 10, 10, 10);
		ImageLoaderUtils.expandTouchArea(fourthTab, 10, 10, 10, 10);

		badgeView.setVisibility(View.VISIBLE);
		// Only tab extra 2 is handled here. It shows the "second" (calendar) tab's content,
		// highlights its label and hides the badge. Any other value keeps the default tab with
		// no label marked as selected.
		if (tab == 2) {
			badgeView.setVisibility(View.INVISIBLE);
			tabHost.setCurrentTabByTag("second");
			secondTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_sel));

			secondTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_calender_click_2x,
							0,
							0);

			threeTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			threeTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_course_2x,
							0,
							0);

			firstTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			firstTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_2x,
							0,
							0);

			fourthTabText.setTextColor(getResources()
					.getColor(R.color.main_tab_color_nor));
			fourthTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_home_define_2x,
							0,
							0);
			fiveTabText.setTextColor(getResources().getColor(
					R.color.main_tab_color_nor));
			fiveTabText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							R.drawable.ic_icon_me_2x,
							0,
							0);
		}
	}

	/**
	 * An inner, non-static class, so it reaches tabHost and the label views of its enclosing
	 * activity. On the refreshMainView action it switches to the "three" tab with the same flag
	 * and label changes as a click on that tab, but sends no analytics event.
	 */
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UrlUtils.isNotEmpty(action)) {
				if (action.equalsIgnoreCase("com.obdera.med.safe.refreshMainView")) {

					WjArticleActivity.isForumMode = false;
					MainOtherView2.loadingFlag = true;
					tabHost.setCurrentTabByTag("three");
					threeTabText.setTextColor(getResources().getColor(
							R.color.main_tab_color_sel));
					threeTabText
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.ic_icon_course_click_2x,
									0,
									0);
					firstTabText.setTextColor(getResources().getColor(
							R.color.main_tab_color_nor));
					firstTabText
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.ic_icon_home_2x,
									0,
									0);

					fourthTabText.setTextColor(getResources().getColor(
							R.color.main_tab_color_nor));
					fourthTabText
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.ic_icon_home_define_2x,
									0,
									0);
					secondTabText.setTextColor(getResources().getColor(
							R.color.main_tab_color_nor));

					secondTabText
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.ic_icon_home_calender_2x,
									0,
									0);
					fiveTabText.setTextColor(getResources().getColor(
							R.color.main_tab_color_nor));
					fiveTabText
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									R.drawable.ic_icon_me_2x,
									0,
									0);
					// Passes on refreshCalView only when skipCalendarRefresh is false.
					if (!skipCalendarRefresh) {
						context.sendBroadcast(new Intent(
								"com.obdera.med.safe.refreshCalView"));
					}
					skipCalendarRefresh = false;
				}
			}
		}
	}

}
