/*
 * Home screen activity: onCreate starts a background service and may show a daily reminder dialog,
 * and onResume reloads the mode from AppPreferences, stamps today as yyyy-MM-dd, runs the mode 2
 * end-date check and rebuilds the header panel with the content view. The field stage mirrors the
 * stored mode and gates each check: mode 1 drives the reminder dialogs and mode 2 the status
 * dialog. checkDailyReminder reads stage and studyRecordStore, so init must have run before it. A
 * "date,flag" string in AppPreferences limits the reminder dialogs to one per day.
 */
package com.obdera.med.safe.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.view.CyclePanel;
import com.obdera.med.safe.app.view.MainOtherView2;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.clock.service.ColockSystemService;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.user.ui.AboutUserActivity;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.date.DateUtil2;
import logging.Logs;
import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页模块
 * 
 */
public class HomePageActivity extends BaseActivity {
	private RelativeLayout headerLayout;
	private RelativeLayout contentLayout;
	/**
	 * Mode copied from AppPreferences.getMyMode(); the code acts on 1 (reminders) and 2 (status
	 * check) and re-reads it in init, onResume and refreshUI.
	 */
	private int stage;
	private CyclePanel headerView;
	private MainOtherView2 contentView;
	public ScrollView scrollView;
	private TopicStore syncManager;
	/**
	 * Day gap from today to the first valid calendar date; if parsing fails it keeps its previous
	 * value, which starts at 0.
	 */
	private int dayCount;
	/**
	 * Holds whichever dialog was shown last, from either the status check or the reminder.
	 */
	AlertDialog dialog;
	UserInfoDao userRepository;
	CalendarDao studyRecordStore;
	Date now = new Date();
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Today in yyyy-MM-dd, set in onResume and checkDailyReminder; showReminderDialog writes it
	 * into the shown-today marker.
	 */
	String dateText;

	private void showStatusDialog() {
		if (stage == 2) {
			String endDate = "";
			// Prefers the end date of the first stored pregnancy record and uses the preference
			// value only when the list is empty.
			if (studyRecordStore.getPregnancyInfos().size() != 0) {
				endDate = studyRecordStore.getPregnancyInfos().get(0).getEndDate();
			} else {
				endDate = AppPreferences.getInstance().getPPrencyDate();
			}
			if (UrlUtils.isNotEmpty(endDate)) {
				// Turns a date written with the Chinese year, month and day characters (yyyy年M月d日)
				// into yyyy-M-d so it can be compared with the dashed date of today.
				endDate = endDate.replace("年", "-").replace("月", "-").replace("日", "");
			}
			Date date = new Date();
			int between = (int) DateCalculator.signedDaysBetween(endDate, dateFormat.format(date));
			// The profile counts as complete only when age, level and avatar URL are all set; a
			// zero age or level, or an empty URL, clears the flag.
			boolean hasMethod = true;
			UserProfile userProfile = studyRecordStore.getUserInfo();
			String avatarUrl = userProfile.getAvatarUrl();
			int userLevel = userProfile.getLevel();
			if (userProfile.getAge() == 0 || !UrlUtils.isNotEmpty(avatarUrl)
					|| userLevel == 0) {
				hasMethod = false;
			}
			// A negative signed gap with a complete profile switches the mode to 1 on its own and
			// redraws the header.
			if (between < 0 && hasMethod) {
				AppPreferences.getInstance().setMyMode(1);
				refreshUI();
			} else if (between < 0 && !hasMethod) {
				// With an incomplete profile a non-cancelable dialog is shown instead, and only
				// its button, through HomeResetListener, can close it.
				dialog = new AlertDialog.Builder(this).create();
				dialog.setCancelable(false);
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(R.layout.home_status_dialog2);
				TextView cancel_btn = (TextView) window
						.findViewById(R.id.cancel_btn2);
				cancel_btn.setOnClickListener(new HomeResetListener(this));
			}
		}
	}

	@Override
	protected void findViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		// Both views are built only once, so a second findViews call does not add duplicate
		// children.
		if (headerView == null) {
			headerView = new CyclePanel(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			headerLayout.addView(headerView.getRootView(), lp);
		}
		contentLayout = (RelativeLayout) findViewById(R.id.fl_content);
		// The content area starts hidden; the header panel receives contentView in refreshUI.
		contentLayout.setVisibility(View.GONE);
		if (contentView == null) {
			contentView = new MainOtherView2(this, scrollView);
			// loadingFlag is static, so this reset is shared by every MainOtherView2; onPause sets
			// it to true and onStart sets it back to false.
			MainOtherView2.loadingFlag = false;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			contentLayout.addView(contentView.getView(), lp);
		}
	}

	@Override
	protected void handleMessage() {

	}

	@Override
	protected void init() {
		stage = AppPreferences.getInstance().getMyMode();
		userRepository = new UserInfoDao(this);
		studyRecordStore = new CalendarDao(this);
		syncManager = new TopicStore(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request code 0 with RESULT_OK opens AboutUserActivity on tab 1.
			if (requestCode == 0) {
				Intent i = new Intent(getApplicationContext(),
						AboutUserActivity.class);
				i.putExtra("tab", 1);
				startActivity(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent serviceIntent = new Intent(getApplicationContext(), ColockSystemService.class);
		startService(serviceIntent);
		// Runs once per creation, whereas the status check in showStatusDialog runs on every
		// resume.
		checkDailyReminder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is answered with false and never passed to super.onKeyDown, so the default handling
		// that starts there does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (headerView != null) {
			headerView.stopAnimations();
		}
		if (contentView != null) {
			// Marks the shared loading flag before the list is cleared, and records this page name
			// in the application.
			if (!MainOtherView2.loadingFlag) {
				MainOtherView2.loadingFlag = true;
			}
			BaseApplication.getInstance().setCurrentPage("首页");
			contentView.clearList();
		}
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onResume() {
		super.onResume();
		DateUtil2.hideKeyboard(this);
		stage = AppPreferences.getInstance().getMyMode();
		now = new Date();
		dateText = dateFormat.format(now);
		syncManager.clearClicked();
		// Order matters: showStatusDialog may set the mode to 1 and redraw, then refreshUI
		// re-reads the mode and setMode gets that same final value.
		showStatusDialog();
		refreshUI();
		headerView.setMode(stage);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MainOtherView2.loadingFlag = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void release() {
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.home_main);
	}

	@Override
	protected void setListeners() {

	}

	private void showReminderDialog(int type) {
		// The "today,1" marker is saved before the dialog opens, so checkDailyReminder skips both
		// dialog types for the rest of today.
		AppPreferences.getInstance().setIsShowInfo(dateText + "," + "1");
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		// Type 1 shows the layout named for generating a forecast, type 2 the one named for
		// closing it; any other type opens a dialog with no content set.
		if (type == 1) {
			window.setContentView(R.layout.forecast_menstruation_prompt_generate_dialog);
			TextView btn = (TextView) window.findViewById(R.id.go_btn);
			TextView cancel_btn = (TextView) window.findViewById(R.id.cancel_btn2);
			btn.setOnClickListener(new HomeGenerateListener(this));
			cancel_btn.setOnClickListener(new HomeApplyListener(this));
		} else if (type == 2) {
			window.setContentView(R.layout.forecast_menstruation_prompt_close_dialog);
			TextView btn = (TextView) window.findViewById(R.id.go_btn);
			TextView cancel_btn = (TextView) window.findViewById(R.id.cancel_btn2);
			btn.setOnClickListener(new HomeDismissListener(this));
			cancel_btn.setOnClickListener(new HomeCalendarSelectListener(this));
		} 
	}

	/**
	 * 自动预测月经期
	 */
	final void generateSchedule() {
		CalendarDao dao = new CalendarDao(context);
		String now = DateUtil2.getToday();
		String period = AppPreferences.getInstance().getForecastPeriod();
		String comingNum = AppPreferences.getInstance().getForecastMenstruationNum();
		// Both forecast preferences must be non-empty and numeric; Integer.valueOf throws
		// NumberFormatException otherwise, and the period must be non-zero because it divides the
		// gap.
		if (UrlUtils.isNotEmpty(period) && UrlUtils.isNotEmpty(comingNum)) {
			int comingPeriod = Integer.valueOf(period);
			int comingNums = Integer.valueOf(comingNum);
			String comingDay = DateCalculator.findFirstValidDate(dao, now);
			// Integer division gives the number of whole cycles in the gap, e.g. a gap of 100 days
			// with a 28-day period gives 3, so starts fall at comingDay plus 28, 56 and 84.
			int xRange = (int) (DateCalculator.signedDaysBetween(now, comingDay) / comingPeriod);
			CycleRecord bean = new CycleRecord();
			if (DateCalculator.signedDaysBetween(now, comingDay) > 90
					&& DateCalculator.signedDaysBetween(now, comingDay) > 0) {
				for (int i = 1; i <= xRange; i++) {
					String calDateStr;
					calDateStr = DateCalculator.addDays(comingDay, i * comingPeriod);
					// A start date is saved with period-days 1 only if it is not before today,
					// while its end date is saved in every pass.
					if (DateCalculator.signedDaysBetween(now, calDateStr) >= 0) {
						bean.setRecordDate(calDateStr);
						bean.setPeriodDays(1);
						dao.saveMenstruationByDate(bean);
					}
					// The end date lies count minus 1 days after the start, e.g. a count of 5 puts
					// it 4 days after the start; the same bean is reused for each save.
					calDateStr = DateCalculator.addDays(calDateStr, comingNums - 1);
					bean.setRecordDate(calDateStr);
					bean.setPeriodDays(2);
					dao.saveMenstruationByDate(bean);
				}
				// After the loop, level, avatar URL and age from the stored profile are passed
				// with today to saveCycleConfig.
				UserInfoDao userInfoDao = new UserInfoDao(context);
				UserProfile userinfobean = userInfoDao.readUserInfo();
				DateCalculator.saveCycleConfig(userinfobean.getLevel(), userinfobean.getAvatarUrl(),
						userinfobean.getAge(), dao, now);
			}
		}
	}

	/**
	 * 经期提醒功能
	 * @throws NumberFormatException
	 */
	private void checkDailyReminder() throws NumberFormatException {
		if (stage == 1) {
			now = new Date();
			dateText = dateFormat.format(now);
			String real = DateCalculator.findFirstValidDate(studyRecordStore, dateText);
			if (UrlUtils.isNotEmpty(real)) {
				try {
					// A failed parse is only printed, and the 90-day test below then uses the old
					// dayCount.
					dayCount = DateUtil2.daysBetween(dateText, real);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String showInfo = AppPreferences.getInstance().getIsShowInfo();
				String period = AppPreferences.getInstance()
						.getForecastPeriod();
				String comingNum = AppPreferences.getInstance()
						.getForecastMenstruationNum();
				// When either preference is missing, both values stay 0 and are passed to
				// isCycleStartDay like that.
				int comingPeriod = 0;
				int comingNums = 0;
				if (UrlUtils.isNotEmpty(period)
						&& UrlUtils.isNotEmpty(comingNum)) {
					comingPeriod = Integer.valueOf(period);
					comingNums = Integer.valueOf(comingNum);
				}
				if (dayCount <= 90) {
					// Within 90 days the type 1 dialog needs today to be a cycle start day and the
					// user-entered come date not to end with today.
					if (DateUtil2.isCycleStartDay(dateText,
							comingPeriod, real, comingNums)
							&& !AppPreferences.getInstance()
							.getIsUserInputComeDate().endsWith(dateText)) {
						if (UrlUtils.isNotEmpty(showInfo)) {
							// The marker must split into exactly two non-empty parts; a dialog
							// shows when its date is not today or its flag is "0", so "today,1"
							// shows nothing and a malformed marker blocks the dialog.
							String[] arr = showInfo.split(",");
							if (arr.length == 2 && !arr[0].equals("")
									&& !arr[1].equals("")) {
								if (arr[0].equals(dateText)
										&& arr[1].equals("0")) {
									showReminderDialog(1);
								} else if (!arr[0].equals(dateText)) {
									showReminderDialog(1);
								}
							}
						} else {
							showReminderDialog(1);
						}
					}
				} 
				else if (dayCount > 90) {
					if (UrlUtils.isNotEmpty(showInfo)) {
						String[] arr = showInfo.split(",");
						if (arr.length == 2 && !arr[0].equals("")
								&& !arr[1].equals("")) {
							if (arr[0].equals(dateText)
									&& arr[1].equals("0")) {
								showReminderDialog(2);
							} else if (!arr[0].equals(dateText)) {
								showReminderDialog(2);
							}
						}
					} else {
						showReminderDialog(2);
					}
				}
			}
		}
	}

	/**
	 * 刷新页面
	 */
	final void refreshUI() {
		Logs.info("test", "HomePageActivity-refreshUI");
		stage = AppPreferences.getInstance().getMyMode();
		// Always reads the stored mode rather than the field, so a mode change made by
		// showStatusDialog or by a listener reaches the header.
		headerView.setupWithMode(stage, contentView);
	}
}
