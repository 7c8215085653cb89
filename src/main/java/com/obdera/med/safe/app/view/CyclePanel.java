/*
 * Builds and drives the top panel of the home screen, a view inflated from activity_main_top whose
 * widgets are bound and wired to this click listener in the constructor. setupWithMode picks one
 * of two displays. In cycle mode, refreshCycleView derives period figures from stored records or
 * AppState and shows the current stage, a countdown and a tip. In pregnancy mode,
 * loadPregnancyView shows the week, due date, days left and progress. Both paths can write
 * MainOtherView2's static forum fields and title, and setMode(1) colours the corner labels from
 * the cycleStatus that refreshCycleView leaves behind.
 */
package com.obdera.med.safe.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.clock.ui.ClockListActivity;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.ui.MenutualDisaseInfoActivity;
import com.obdera.med.safe.health.ui.PrencyRemindActivity;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.view.ProgressWithText;
import com.umeng.analytics.MobclickAgent;

import logging.Logs;
import app.util.UrlUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CyclePanel implements View.OnClickListener {
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	/**
	 * Matches the yyyy-MM-dd strings passed to DateUtil2 and to the detail screens;
	 * loadPregnancyView switches todayDate to another pattern for a while and ends by restoring
	 * this one.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Captured once at construction, so every date this panel computes refers to the day it was
	 * created, not the day a refresh runs.
	 */
	Date today = new Date();

	/**
	 * Empty until refreshCycleView sets a stage label; setMode(1) changes the corner backgrounds
	 * only when it holds one of the four labels.
	 */
	String cycleStatus = "";
	TextView topLeftText;
	TextView topRightText;
	TextView bottomRightText;
	TextView bottomLeftText;
	private ModelApplication app;

	private LinearLayout normalLayout;
	private LinearLayout pregnancyLayout;
	private TextView statusText;
	private TextView tipText;
	private TextView countdownText;
	private TextView periodLengthText;
	private TextView remainingDaysText;
	private Button refreshButtonA;
	private Button reminderButton;
	private Button refreshButtonB;
	private ImageButton clockButton;
	private LinearLayout symptomLayout;
	private LinearLayout clockLayout;
	private LinearLayout moodLayout;

	private TextView weekText;
	private TextView dueDateText;
	private TextView dayCountText;
	private TextView weeksText;
	private TextView dayOffsetText;
	private TextView stageNameText;
	private LinearLayout stageLayout;

	private Context context;
	private View rootView;
	private Button diseaseInfoButton;

	/**
	 * currentCycleDay and daysSinceLastPeriod are outputs of computeCycleInfo; refreshCycleView
	 * copies daysSinceLastPeriod into periodLength and currentCycleDay into cycleLength, and those
	 * two are the values fed to the DateUtil2 calls.
	 */
	private int currentCycleDay;
	private int cycleLength;
	private int periodLength;

	private int countdownDays;
	private String todayDate;
	/**
	 * Keeps its previous value, 0 at first, when today falls outside the range refreshCycleView
	 * handles.
	 */
	private int remainingDays;

	private UserInfoDao tipProvider;
	private CalendarDao recordStore;
	private String periodStartDate;
	private String lastPeriodDate;

	private int daysSinceLastPeriod;
	private UserProfile userProfile;
	private String pregnancyStartDate;

	private ProgressWithText progressView;
	int mode;
	MainOtherView2 homeView;

	/**
	 * bindViews must run before bindListeners, since the listeners are attached to the fields it
	 * fills; the DAOs are created first because refreshCycleView and computeCycleInfo read through
	 * them.
	 */
	public CyclePanel(Context context) {
		this.context = context;
		tipProvider = new UserInfoDao(context);
		recordStore = new CalendarDao(context);
		bindViews();
		bindListeners();
	}

	/**
	 * Hides the four corner labels so they stay invisible until showTopTexts or showBottomTexts
	 * reveals them. Both animations run for 2000 ms at a constant rate, fillAfter keeps each label
	 * at its final frame, and the same two instances are shared by the top and bottom pairs.
	 */
	private void initAnimations() {
		topLeftText.setVisibility(View.GONE);
		topRightText.setVisibility(View.GONE);
		bottomRightText.setVisibility(View.GONE);
		bottomLeftText.setVisibility(View.GONE);
		LinearInterpolator lin = new LinearInterpolator();
		slideInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_from_right);
		slideInAnimation.setInterpolator(lin);
		slideInAnimation.setDuration(2000);
		slideInAnimation.setFillAfter(true);
		slideOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_out_to_right);
		slideOutAnimation.setInterpolator(lin);
		slideOutAnimation.setDuration(2000);
		slideOutAnimation.setFillAfter(true);

		slideInAnimation.setAnimationListener(new HideAnimationListener(this));

		slideOutAnimation.setAnimationListener(new HideAndResetListener(this));
	}

	private void showTopTexts() {
		topLeftText.setVisibility(View.VISIBLE);
		topRightText.setVisibility(View.VISIBLE);
		// Calling clearAnimation before startAnimation restarts a pair that is still running, so
		// repeated setMode calls begin from the first frame; the left label slides in while the
		// right one slides out.
		topLeftText.clearAnimation();
		topLeftText.startAnimation(slideInAnimation);
		topRightText.clearAnimation();
		topRightText.startAnimation(slideOutAnimation);
	}

	private void showBottomTexts() {
		bottomRightText.setVisibility(View.VISIBLE);
		bottomLeftText.setVisibility(View.VISIBLE);
		bottomLeftText.clearAnimation();
		bottomLeftText.startAnimation(slideInAnimation);
		bottomRightText.clearAnimation();
		bottomRightText.startAnimation(slideOutAnimation);
	}

	@Override
	public void onClick(View v) {
		// Every branch except btn_disease_info sets WjArticleActivity.isForumMode. The three
		// refresh-style branches send the same refreshMainView broadcast; only the calendar and
		// symptom taps also set MainActivity.skipCalendarRefresh, and the two refresh buttons log
		// analytics event 104 through MobclickAgent.
		switch (v.getId()) {
		case R.id.calendar_btn_beforemain:
		case R.id.symptom_layout:
			WjArticleActivity.isForumMode = true;
			MainActivity.skipCalendarRefresh = true;

			Intent refreshIntent = new Intent("com.obdera.med.safe.refreshMainView");
			context.sendBroadcast(refreshIntent);

			break;
		case R.id.refresh_button_cyclebeforemain:
			WjArticleActivity.isForumMode = true;
			MobclickAgent.onEvent(context, "104");

			Intent cycleRefreshIntent = new Intent("com.obdera.med.safe.refreshMainView");
			context.sendBroadcast(cycleRefreshIntent);

			break;

		case R.id.btn_disease_info:

			MobclickAgent.onEvent(context, "103");
			Intent diseaseInfoIntent = new Intent(context,
					MenutualDisaseInfoActivity.class);
			// todayDate is null until refreshCycleView or loadPregnancyView has run, and the extra
			// carries whatever that field holds at tap time.
			diseaseInfoIntent.putExtra("date", todayDate);
			context.startActivity(diseaseInfoIntent);

			break;

		case R.id.btn_reminder_beforemain:

			WjArticleActivity.isForumMode = true;
			MobclickAgent.onEvent(context, "105");
			Intent reminderIntent = new Intent(context, PrencyRemindActivity.class);
			Bundle extras = new Bundle();
			extras.putString("currentDate", todayDate);
			reminderIntent.putExtras(extras);
			context.startActivity(reminderIntent);

			break;
		case R.id.refresh_button_pregnance_beforemain:
			MobclickAgent.onEvent(context, "104");
			WjArticleActivity.isForumMode = true;

			Intent pregnancyRefreshIntent = new Intent("com.obdera.med.safe.refreshMainView");
			context.sendBroadcast(pregnancyRefreshIntent);

			break;
		case R.id.clock_layout:
		case R.id.clock_btn:
			WjArticleActivity.isForumMode = true;
			Intent clockListIntent = new Intent(context, ClockListActivity.class);
			context.startActivity(clockListIntent);
			break;
		}

	}

	/**
	 * Fills lastPeriodDate, daysSinceLastPeriod and currentCycleDay. The record search runs only
	 * when both lists hold more than one entry; otherwise lastPeriodDate keeps its earlier value
	 * and currentCycleDay comes from preferences or is 0.
	 */
	private void computeCycleInfo() {
		List<CycleRecord> reviewRecords = recordStore
				.getMenstruationDates();

		List<CycleRecord> periodRecords = recordStore.getPeriodDates();

		String firstPeriodDate = "";
		if ((reviewRecords.size() > 1) && (periodRecords.size() > 1)) {
			try {
				// Takes the first of up to 90 records, in list order, that
				// DateCalculator.isReviewDay accepts. Reading past the end of a shorter list
				// throws; the catch below swallows the exception and the forward scan is skipped.
				for (int ir = 0; ir < 90; ir++) {
					if ((DateCalculator
							.isReviewDay(reviewRecords.get(ir).getRecordDate(), recordStore))) {
						lastPeriodDate = reviewRecords.get(ir).getRecordDate();
						break;
					}
				}

				// Walks forward from lastPeriodDate over offsets 0 to 9 and keeps the first day
				// whose record has getPeriodDays 2 or 3 and that isStudyDay accepts; with no
				// match, firstPeriodDate stays empty.
				for (int ip = 0; ip < 10; ip++) {
					String freviewDate = DateCalculator
							.addDaysSafe(lastPeriodDate, ip);


					if ((recordStore.getRecordByDate(freviewDate).getPeriodDays() == 2 || recordStore
							.getRecordByDate(freviewDate).getPeriodDays() == 3)
							&& (DateCalculator.isStudyDay(freviewDate,
									recordStore))

					) {

						firstPeriodDate = freviewDate;
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		// Runs whether or not the search above ran, using the forecast date from preferences and
		// whatever lastPeriodDate holds.
		daysSinceLastPeriod = (int) DateCalculator.signedDaysBetween(AppPreferences.getInstance()
				.getForecastMenstration(), lastPeriodDate);

		// A found firstPeriodDate wins: if signedDaysBetween returns 4, currentCycleDay is 5. Next
		// comes the stored forecast number, parsed with Integer.valueOf outside any try, so a
		// non-numeric value throws out of this method; with neither, the result is 0.
		if (UrlUtils.isNotEmpty(firstPeriodDate)) {
			currentCycleDay = 1 + (int) DateCalculator.signedDaysBetween(
					firstPeriodDate, lastPeriodDate);
		} else if(UrlUtils.isNotEmpty(AppPreferences.getInstance().getForecastMenstruationNum())){
			currentCycleDay =	Integer.valueOf(AppPreferences.getInstance().getForecastMenstruationNum());
		}else{
			currentCycleDay = 0;
		}

	}

	private void bindViews() {
		// Inflated with no parent; the caller obtains the view through getRootView and attaches
		// it.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.activity_main_top, null);
		statusText = ((TextView) rootView
				.findViewById(R.id.status_text_chat_beforemain));
		tipText = ((TextView) rootView.findViewById(R.id.tip_text));
		stageNameText = ((TextView) rootView.findViewById(R.id.action_item_beforemain));
		weekText = ((TextView) rootView.findViewById(R.id.week_text));
		countdownText = ((TextView) rootView.findViewById(R.id.predict_date_text));
		dayOffsetText = ((TextView) rootView.findViewById(R.id.action_item_pregnance_beforemain));
		pregnancyLayout = ((LinearLayout) rootView.findViewById(R.id.risk_layout_beforemain));
		moodLayout = ((LinearLayout) rootView.findViewById(R.id.calendar_btn_beforemain));
		symptomLayout = ((LinearLayout) rootView.findViewById(R.id.symptom_layout));
		normalLayout = ((LinearLayout) rootView.findViewById(R.id.normal_layout));
		pregnancyLayout = ((LinearLayout) rootView.findViewById(R.id.risk_layout_beforemain));
		periodLengthText = ((TextView) rootView.findViewById(R.id.bleeding_days));
		remainingDaysText = ((TextView) rootView.findViewById(R.id.remain_days));
		dueDateText = ((TextView) rootView.findViewById(R.id.due_date));
		dayCountText = ((TextView) rootView.findViewById(R.id.days_text));
		weeksText = ((TextView) rootView.findViewById(R.id.weeks_text));
		progressView = ((ProgressWithText) rootView.findViewById(R.id.fanview));
		refreshButtonA = ((Button) rootView.findViewById(R.id.refresh_button_cyclebeforemain));
		diseaseInfoButton = ((Button) rootView.findViewById(R.id.btn_disease_info));
		reminderButton = ((Button) rootView.findViewById(R.id.btn_reminder_beforemain));
		refreshButtonB = ((Button) rootView.findViewById(R.id.refresh_button_pregnance_beforemain));
		clockLayout = ((LinearLayout) rootView.findViewById(R.id.clock_layout));
		clockButton = ((ImageButton) rootView.findViewById(R.id.clock_btn));
		stageLayout = ((LinearLayout) rootView.findViewById(R.id.calendar_btn_beforemain_layout));
		// Field names and layout ids are crossed for the corner labels: the bottom fields hold the
		// top_ ids and the top fields hold the bottom_ ids, so setMode(1) and showBottomTexts act
		// on the views with top_ ids.
		bottomLeftText = ((TextView) rootView.findViewById(R.id.top_left_text));
		bottomRightText = ((TextView) rootView.findViewById(R.id.top_right_text));
		topLeftText = ((TextView) rootView.findViewById(R.id.bottom_left_text));
		topRightText = ((TextView) rootView.findViewById(R.id.bottom_right_text));
		// Runs last because it hides the corner labels bound just above.
		initAnimations();
	}

	private void bindListeners() {
		symptomLayout.setOnClickListener(this);
		moodLayout.setOnClickListener(this);
		refreshButtonA.setOnClickListener(this);
		diseaseInfoButton.setOnClickListener(this);
		reminderButton.setOnClickListener(this);
		refreshButtonB.setOnClickListener(this);
		clockLayout.setOnClickListener(this);
		clockButton.setOnClickListener(this);
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Modes -1 and 0 only record the mode. Mode 1 colours the bottom pair by stage (月经期 to
		// bg_bottom_text3, 排卵期 or 排卵日 to bg_bottom_text2, 安全期 to bg_bottom_text1), leaves any
		// other value unchanged, and then animates. Mode 2 gives the top pair one background and
		// animates it.
		switch (mode) {
		case -1:
			break;
		case 0:
			break;
		case 1:
			if(UrlUtils.isNotEmpty(cycleStatus)){
				if(cycleStatus.equals("月经期")){
					bottomRightText.setBackgroundResource(R.drawable.bg_bottom_text3);
					bottomLeftText.setBackgroundResource(R.drawable.bg_bottom_text3);
				}else if(cycleStatus.equals("排卵期")){
					bottomRightText.setBackgroundResource(R.drawable.bg_bottom_text2);
					bottomLeftText.setBackgroundResource(R.drawable.bg_bottom_text2);
				}else if(cycleStatus.equals("排卵日")){
					bottomRightText.setBackgroundResource(R.drawable.bg_bottom_text2);
					bottomLeftText.setBackgroundResource(R.drawable.bg_bottom_text2);
				}else if(cycleStatus.equals("安全期")){
					bottomLeftText.setBackgroundResource(R.drawable.bg_bottom_text1);
					bottomRightText.setBackgroundResource(R.drawable.bg_bottom_text1);
				}
				
			}
			showBottomTexts();
			break;
		case 2:
			topLeftText.setBackgroundResource(R.drawable.bg_bottom_text);
			topRightText.setBackgroundResource(R.drawable.bg_bottom_text);
			showTopTexts();
			break;
		}
	}

	public View getRootView() {
		return rootView;
	}

	public void refreshCycleView() {
		normalLayout.setVisibility(View.VISIBLE);
		pregnancyLayout.setVisibility(View.GONE);
		app = (ModelApplication) context.getApplicationContext();
		weekText.setVisibility(View.VISIBLE);
		todayDate = dateFormat.format(today);
		// userInfo
		userProfile = tipProvider.loadUserInfo();

		// Without a stored profile the figures come from AppState; with one, computeCycleInfo
		// derives them from the calendar records. setUserInfo receives the profile in both cases,
		// including null.
		if (userProfile == null) {
			periodLength = AppState.getCurrentDay();
			periodStartDate = AppState.getLastPeriodDate();
			cycleLength = AppState.getCycleLength();
		} else {
			computeCycleInfo();
			periodLength = daysSinceLastPeriod;
			cycleLength = currentCycleDay;
			periodStartDate = lastPeriodDate;
		}
		app.setUserInfo(userProfile);

		try {
			// flag is the day distance from today to the cycle start that DateUtil2 computes. A
			// flag of 0 sets remainingDays to periodLength; a smaller positive flag is subtracted,
			// so periodLength 28 and flag 10 give 18; a flag of periodLength or more leaves
			// remainingDays unchanged.
			int flag = DateUtil2.daysBetween(todayDate,
					DateUtil2.getCycleStartDate(this.todayDate, this.periodLength,
							this.periodStartDate));
			if (flag == 0) {
				this.remainingDays = this.periodLength;
			} else if (flag < this.periodLength) {

				this.remainingDays = this.periodLength - flag;
			}
		} catch (Exception e) {

			e.printStackTrace();

		}

		// Counts 14 days back from remainingDays and wraps by one periodLength when the result is
		// not positive: remainingDays 18 gives 4, while remainingDays 10 with periodLength 28
		// gives -4 + 28 = 24.
		countdownDays = (remainingDays - 14);
		if (countdownDays <= 0) {
			countdownDays = (countdownDays + periodLength);
		}
		
		countdownText.setText(countdownDays + "天");
		
		periodLengthText.setText(periodLength + "天");
		remainingDaysText.setText(remainingDays + "天");
		try {
			cycleStatus = DateUtil2.getPeriodType(todayDate, periodLength,
					periodStartDate, cycleLength);

			int dayOfCycle = 0;
			int tdayCycleStage = 0;

			dayOfCycle = DateUtil2.countNonPeriodDays(todayDate, periodLength,
					periodStartDate, cycleLength);
			// getPeriodType returns a code from 0 to 3 that becomes a label and an internal stage;
			// code 3 maps to stage 4, and any other code keeps the raw string with stage 0. Stage
			// 2 turns into 3 when compareWithUserPeriod is negative, which then only changes the
			// tip query.
			if (cycleStatus.equals("0")) {
				cycleStatus = "月经期";
				tdayCycleStage = 0;
			} else if (cycleStatus.equals("1")) {
				cycleStatus = "排卵期";
				tdayCycleStage = 1;
			} else if (cycleStatus.equals("2")) {
				cycleStatus = "安全期";
				tdayCycleStage = 2;
			} else if (cycleStatus.equals("3")) {
				cycleStatus = "排卵日";
				tdayCycleStage = 4;
			}

			if (tdayCycleStage == 2) {
				if (DateUtils.compareWithUserPeriod(todayDate, context) < 0) {
					tdayCycleStage = 3;
				} else {
					tdayCycleStage = 2;
				}
			}

			// The default caption uses the count from countNonPeriodDays; the ovulation branches
			// below can replace it.
			String dayReminder = "第" + dayOfCycle + "天";
			if (tdayCycleStage == 1) {
				// 先向前、再向后各查找10天内的排卵日
				int afterDays = 0;
				int beforeDueDays = 0;
				int afterDueDays = 0;
				boolean found = false;
				// Steps a millisecond timestamp one day (86,400,000 ms) at a time, checking up to
				// 10 days back and, only if none matches, up to 10 days forward for a day coded 3.
				long todayCal = DateUtils.parseTimeMillis(todayDate, "yyyy-MM-dd");
				while (afterDays < 10) {
					afterDays++;
					todayCal -= (24 * 60 * 60 * 1000);
					if (DateUtil2.getPeriodType(
							DateUtils.formatMillis(todayCal, "yyyy-MM-dd"), periodLength,
							periodStartDate, cycleLength).equals("3")) {
						cycleStatus = "排卵日";
						dayReminder = "后" + afterDays + "天";
						afterDueDays = afterDays;
						found = true;
						// Found k days back: the caption reads 后k天 and dayOfCycle becomes 6 + k,
						// so k = 2 gives 8.
						dayOfCycle = 6 + afterDueDays;
						break;
					}
				}
				if (!found) {
					todayCal = DateUtils.parseTimeMillis(todayDate, "yyyy-MM-dd");
					while (beforeDueDays < 10) {
						beforeDueDays++;
						todayCal += (24 * 60 * 60 * 1000);
						if (DateUtil2.getPeriodType(
								DateUtils.formatMillis(todayCal, "yyyy-MM-dd"), periodLength,
								periodStartDate, cycleLength).equals("3")) {
							cycleStatus = "排卵日";
							dayReminder = "前" + beforeDueDays + "天";
							// Found k days ahead: dayOfCycle is 6 - k but at least 1, so k = 2
							// gives 4 and k = 7 gives 1. With no match in either direction, the
							// 排卵期 label and the 第n天 caption stay.
							dayOfCycle = 6 - beforeDueDays > 0 ? 6 - beforeDueDays : 1;
							break;
						}

					}
				}
			} else if (tdayCycleStage == 4) {
				// Today itself is coded 3: dayOfCycle is fixed at 6 and the stage is reset to 1,
				// so the tip query sees ovulation day as day 6 of stage 1; the day caption is
				// hidden.
				cycleStatus = "排卵日";
				dayOfCycle = 6;
				tdayCycleStage = 1;
				weekText.setVisibility(View.GONE);
			}
			statusText.setText(cycleStatus);

			// A found ovulation day shows the 排卵日 label here, which takes the same drawables as
			// 排卵期.
			if (cycleStatus.equals("月经期")) {
				stageLayout.setBackgroundResource(R.drawable.bg_main_text1);
				moodLayout.setBackgroundResource(R.drawable.bg_main_btn3);
			}
			if (cycleStatus.equals("排卵期")) {
				stageLayout.setBackgroundResource(R.drawable.bg_main_text2);
				moodLayout.setBackgroundResource(R.drawable.bg_main_btn1);
			}
			if (cycleStatus.equals("排卵日")) {
				stageLayout.setBackgroundResource(R.drawable.bg_main_text2);
				moodLayout.setBackgroundResource(R.drawable.bg_main_btn1);
			}
			if (cycleStatus.equals("安全期")) {
				stageLayout.setBackgroundResource(R.drawable.bg_main_text3);
				moodLayout.setBackgroundResource(R.drawable.bg_main_btn4);
			}
			Spannable span = new SpannableString(dayReminder);
			span.setSpan(new AbsoluteSizeSpan(20, true), 1, 3,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小

			weekText.setText(dayReminder);

			// The tip text is looked up from the final stage and day pair; any exception in this
			// block leaves the remaining views showing their previous text.
			String ChildPossibility = tipProvider.queryChildPossibility(
					tdayCycleStage, dayOfCycle);
			tipText.setText(ChildPossibility);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void stopAnimations() {
		topLeftText.clearAnimation();
		bottomLeftText.clearAnimation();
		topRightText.clearAnimation();
		bottomRightText.clearAnimation();
	}

	/**
	 * Mode 2 shows the pregnancy panel and any other value shows the cycle panel; the cycle path
	 * also points MainOtherView2's static forum id and title at a fixed forum, while the pregnancy
	 * path sets them per stage.
	 */
	public void setupWithMode(int mode, MainOtherView2 homeView) {
		this.homeView = homeView;
		this.mode = mode;
		if (mode == 2) {
			Logs.info("test", "Mode =2");
			rootView.setBackgroundResource(R.drawable.bg_main_top_allbg1);
			loadPregnancyView(homeView);
		} else {
			Logs.info("test", "Mode else");
			rootView.setBackgroundResource(R.drawable.bg_main_top_allbg);
			refreshCycleView();
			MainOtherView2.forumId = "164";
			MainOtherView2.titleView.setText("热聊");
		}
	}

	public void loadPregnancyView(MainOtherView2 homeView) {
		normalLayout.setVisibility(View.GONE);
		pregnancyLayout.setVisibility(View.VISIBLE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = format.format(today);

		Map<String, String> infoMap = DateUtil2
				.buildPregnancyInfo(context, todayDate);
		// The Prency entry must be present, since tag.equals is called on it directly; weeks, day
		// and PrencyDate are shown only when weeks is non-empty. A stage tag other than the three
		// listed leaves the forum fields and the stage text unchanged.
		String tag = infoMap.get("Prency");
		if (UrlUtils.isNotEmpty(infoMap.get("weeks"))) {
			String sWeek = infoMap.get("weeks");
			String sDay = infoMap.get("day");
			String psdate = infoMap.get("PrencyDate");
			weeksText.setText("孕" + sWeek + "周");
			dayOffsetText.setText("+" + sDay + "天");
			dueDateText.setText(psdate);
		}
		if (tag.equals("孕早期")) {
			MainOtherView2.forumId = "468";
			MainOtherView2.topicTypeId = 382;
			MainOtherView2.titleView.setText("孕早期讨论区");
			stageNameText.setText("孕早期");
			stageLayout.setBackgroundResource(R.drawable.bg_main_text5);
		} else if (tag.equals("孕中期")) {
			MainOtherView2.forumId = "468";
			MainOtherView2.topicTypeId = 383;
			MainOtherView2.titleView.setText("孕中期讨论区");
			stageNameText.setText("孕中期");
			stageLayout.setBackgroundResource(R.drawable.bg_main_text4);
		} else if (tag.equals("孕晚期")) {
			MainOtherView2.forumId = "468";
			MainOtherView2.topicTypeId = 384;
			MainOtherView2.titleView.setText("孕晚期讨论区");
			stageNameText.setText("孕晚期");
			stageLayout.setBackgroundResource(R.drawable.bg_main_text6);
		}

		String edate = "";
		double daysLeft = 0, daysElapsed = 0;
		// Reformats today to the yyyy年MM月dd日 pattern that the calculateDays calls below are given.
		todayDate = format.format(today);
		todayDate = DateUtils.formatMillis(DateUtils.parseTimeMillis(todayDate, "yyyy-MM-dd"),
				"yyyy年MM月dd日");

		// Only the first pregnancy record is read; with none, edate stays empty and
		// pregnancyStartDate keeps any earlier value.
		if (recordStore.getPregnancyInfos().size() != 0) {
			edate = recordStore.getPregnancyInfos().get(0).getEndDate();
			pregnancyStartDate = recordStore.getPregnancyInfos().get(0)
					.getStartDate();
		}
		if (!UrlUtils.isBlank(pregnancyStartDate)) {
			pregnancyStartDate = DateUtils.formatMillis(DateUtils.parseTimeMillis(pregnancyStartDate, "yyyy-MM-dd"),
					"yyyy年MM月dd日");
		}
		daysLeft = com.obdera.med.safe.base.util.DateCalculator.calculateDays(todayDate, edate, "yyyy年MM月dd日");
		// Days left are clamped to the range 0 to 280 before display.
		if (daysLeft < 0) {
			daysLeft = 0;
		}
		if (daysLeft > 280) {
			daysLeft = 280;
		}
		dayCountText.setText((int) daysLeft + "天");
		daysElapsed = com.obdera.med.safe.base.util.DateCalculator.calculateDays(pregnancyStartDate, todayDate, "yyyy年MM月dd日");
		double totalDays = com.obdera.med.safe.base.util.DateCalculator.calculateDays(pregnancyStartDate, edate, "yyyy年MM月dd日");
		// The percent formatter multiplies the elapsed/total ratio by 100 and rounds to a whole
		// number by default, so 70 of 280 days gives 25%. The sign and any spaces are removed
		// before parsing.
		NumberFormat numberFormat = NumberFormat.getPercentInstance();
		numberFormat.setMinimumFractionDigits(0);
		String percentage = numberFormat.format(daysElapsed / totalDays);
		int percentInt = 0;
		try {

			if (UrlUtils.isNotEmpty(percentage) && percentage.contains("%")) {
				percentage = percentage.replace("%", "");
				while (percentage.contains(" ")) {
					percentage = percentage.replace(" ", "");
				}
				percentInt = Integer.parseInt(percentage);
			}
		} catch (Exception e) {
			Logs.error("数据转换异常", e + percentage);
		}

		// A failed parse, or a ratio that rounds to 0 or less, still shows progress 1.
		if (percentInt <= 0) {
			percentInt = 1;
		}

		progressView.setProgress(percentInt);

		// Restores the yyyy-MM-dd form so the extras sent from onClick use it.
		todayDate = dateFormat.format(today);

	}

}
