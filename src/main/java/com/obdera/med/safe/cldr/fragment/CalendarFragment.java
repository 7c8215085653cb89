/*
 * Hosts a paged calendar with a draggable record panel beneath it, and shows and saves the day
 * record for the selected date. Every page change, whether from a swipe, the previous/next buttons
 * or the today button, ends in showPage. showPage picks the selected date, reloads its record
 * through loadRecord, redraws the page highlight and header, and notifies dateListener. Touches on
 * the record panel shift its top margin and the pager's together, then settleLayout or the animate
 * methods move both to a lowered position (margins 0) or a raised one. The two toggle icons flip
 * state on click and saveRecord writes them back as one status code; other icons only send message
 * codes to eventHandler.
 */
package com.obdera.med.safe.cldr.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import app.util.UrlUtils;

import com.obdera.med.safe.R;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cldr.adapter.CalendarPagerAdapter;
import com.obdera.med.safe.cldr.ui.TabFragmentActivity;
import com.obdera.med.safe.cldr.view.widget.Record;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 日期控件的Fragment
 */
@SuppressLint("ValidFragment")
public class CalendarFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * Replaced by a new CalendarDao on every loadRecord call; refreshPrediction, saveRecord and
     * onActivityResult use it without a null check, so loadRecord (run from onStart) must have run
     * before them.
     */
    private CalendarDao recordManager;
    private RefreshReceiver refreshReceiver;
    /**
     * Static, so every instance of this fragment shares the current page index; onDestroy and the
     * today button put it back to 1200, the page the today button returns to.
     */
    public static int basePage = 1200;
    /**
     * Holds basePage as it was just before the latest move, set by the previous/next buttons and
     * by onPageSelected.
     */
    public int previousPage = 1200;
    /**
     * Read once in onCreate; a value of 1 makes saveRecord also sync the cycle configuration.
     */
    private int userRole;
    /**
     * Created in initDate, so saveRecord's sync branch needs initDate to have run first.
     */
    private UserInfoDao userManager;

    /**
     * The non-default constructor is why ValidFragment is suppressed; a fragment recreated by the
     * framework goes through the no-argument constructor instead, and onAttach fills these two
     * fields.
     */
    public CalendarFragment(
            TabFragmentActivity.OnDateSelectedListener dateListener, Context context) {
        this.dateListener = dateListener;
        this.context = context;
    }

    /**
     * No-argument constructor for the framework; onAttach then takes context and dateListener from
     * the host TabFragmentActivity.
     */
    public CalendarFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only fills context and dateListener when no constructor supplied them; the cast needs
        // the host to be a TabFragmentActivity.
        if (context == null) {
            context = activity;
            dateListener = ((TabFragmentActivity) activity).dateListener;
        }
    }

    /**
     * 对状态图标、翻页和今天按钮的点击处理
     */
    @Override
    public void onClick(View v) {
        // Each branch hands a message code to eventHandler: 1 after the left toggle, 2 after the
        // right toggle, 3 for the yunqi_data icon, 4 for temperature, 5 for mood, 6 after a page
        // step.
        switch (v.getId()) {
            case R.id.jinqu: // 月经来去
            case R.id.jinqu_text: // 月经来去
                toggleLeftIcon();
                eventHandler.sendEmptyMessage(1);
                break;
            case R.id.zhengzhuang_main: // 症状
            case R.id.zhengzhuang: // 症状
                toggleRightIcon();
                eventHandler.sendEmptyMessage(2);
                break;
            case R.id.qingxu: // 情绪
            case R.id.qingxu_main: // 情绪
            case R.id.qingxu_icon: // 情绪
                // MobclickAgent.onEvent logs a Umeng analytics event under the given id before the
                // message is sent.
                MobclickAgent.onEvent(context, "204");
                eventHandler.sendEmptyMessage(5);
                break;
            case R.id.body_temp: // 体温按钮
                MobclickAgent.onEvent(context, "203");
                eventHandler.sendEmptyMessage(4);
                break;
            case R.id.yunqi_data:
            case R.id.yunqi_data_item:
                MobclickAgent.onEvent(context, "202");
                eventHandler.sendEmptyMessage(3);
                break;
            case android.support.v4.R.id.left: //上一月
                // setCurrentItem fires onPageSelected, which runs showPage for the new page and
                // sets basePage to that index again.
                previousPage = basePage;
                --basePage;
                dayPager.setCurrentItem(basePage);
                eventHandler.sendEmptyMessage(6);
                break;
            case android.support.v4.R.id.right: //下一月
                previousPage = basePage;
                ++basePage;
                dayPager.setCurrentItem(basePage);
                eventHandler.sendEmptyMessage(6);
                break;
            case R.id.today: //今天
                // Resets the static page index before anything reads it, so the branch test below
                // and setDetailDate both work on page 1200.
                basePage = 1200;
                Date today = new Date();
                selectedDate = dateFormat.format(today);
                String year = selectedDate.split("-")[0];
                String month = selectedDate.split("-")[1];
                // Drops a leading zero for the header, so month "05" is shown as "5".
                if (month.startsWith("0")) {
                    month = month.substring(1);
                }
                // When the pager already shows page 1200, setCurrentItem would not raise
                // onPageSelected, so showPage is called directly; otherwise the page change
                // triggers showPage through the listener.
                if (dayPager.getCurrentItem() == basePage) {
                    showPage(basePage);
                } else {
                    dayPager.setCurrentItem(basePage);
                    setHeaderTitle(year + "年" + month + "月");
                    setDetailDate(selectedDate);
                    futureLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in saveRecord, so a mode change takes effect only for a newly
        // created fragment.
        userRole = AppPreferences.getInstance().getMyMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here; initDate runs in onViewStateRestored, after a recreated pager has
        // its pages back, because it reads the pager adapter that bindViews attaches.
        rootView = inflater.inflate(R.layout.calendar_fragment, null);
        bindViews();
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter("com.obdera.med.safe.refreshCalView");
        // Registered on every view creation and unregistered in onDestroy; the broadcast makes
        // RefreshReceiver call resetPosition.
        context.registerReceiver(refreshReceiver, filter);
        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A recreated pager comes back on the page it showed; the calendar starts on basePage.
        dayPager.setCurrentItem(basePage);
        initDate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the record and toggle icons are reloaded for selectedDate each
        // time the fragment becomes visible.
        loadRecord();
    }

    @Override
    public void onResume() {
        super.onResume();
        // baseTop is the panel's top as measured at resume; onTouch ignores moves while the panel
        // top lies between baseTop and one row height.
        baseTop = recordPanel.getTop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // basePage is static and outlives this instance, so it is reset here to make a later
        // instance start on page 1200.
        basePage = 1200;
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Row height is recomputed on each touch event from the page at basePage, so a month
        // change is picked up at once.
        PagerAdapter adapter = dayPager.getAdapter();
        CalendarDetailFragment fragment = (CalendarDetailFragment) adapter.
                instantiateItem(dayPager, basePage);
        // The page grid is split into six equal rows; a grid 600 pixels tall gives dayHeight 100.
        dayHeight = fragment.getGridHeight() / 6;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = (int) event.getRawY();
                RelativeLayout.LayoutParams recordParams = (RelativeLayout.LayoutParams) recordPanel
                        .getLayoutParams();
                // 获取当前位置
                if (recordParams.topMargin == 0) {
                    touchMode = 0;
                } else {
                    touchMode = 1;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release only settles the layout when the last move counted as a drag; a plain
                // tap leaves the margins as they are.
                if (isDragging) {
                    settleLayout();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                //获取滑动的差值
                int delta = (int) event.getRawY() - lastRawY;
                //滑动的差值大于0.1，表示正在手动滑动
                if (Math.abs(delta) > 0.1) {
                    isDragging = true;
                    //记事本的顶部位置大于初始高度且小于一行日期的高度
                    if (recordPanel.getTop() > baseTop && recordPanel.getTop() < dayHeight) {
                        break;
                    }
                    //获取日历面板的布局参数
                    RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) dayPager
                            .getLayoutParams();
                    RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) recordPanel
                            .getLayoutParams();
                    // The panel follows the finger one to one, while the pager moves by a share of
                    // delta that brings the selected row (weekRows) to the top by the time the
                    // panel has risen 5 - weekRows rows.
                    panelParams.topMargin += delta;
                    // With weekRows 2 and delta -30 the pager moves (-30 / 3) * 2 = -20; integer
                    // division rounds small moves, so delta -4 gives only -2.
                    if (5 - weekRows != 0) {
                        pagerParams.topMargin += (delta
                                / (5 - weekRows))
                                * weekRows;
                    } else {
                        // Covers weekRows 5, where 5 - weekRows would divide by zero; the pager
                        // then moves five times delta.
                        pagerParams.topMargin += delta * weekRows;
                    }
                    isSettled = true;
                    // 合拢
                    if (panelParams.topMargin < -dayHeight * (5 - weekRows) - 18) {
                        dragState = 5;
                        touchMode = 3;
                    }
                    // 展开
                    else if (panelParams.topMargin > 0) {
                        touchMode = 3;
                        dragState = 4;
                    }
                    // 怎么放都可以
                    else {
                        isDragging = true;
                        // Only inside the allowed range are the new margins applied and lastRawY
                        // advanced; isSettled false tells showPage to lower the panel on the next
                        // page change.
                        recordPanel.setLayoutParams(panelParams);
                        dayPager.setLayoutParams(pagerParams);
                        lastRawY = (int) event.getRawY();
                        isSettled = false;
                    }
                } else {
                    isDragging = false;
                }
                break;

        }
        // Returning true consumes ACTION_DOWN, which keeps the MOVE and UP events of the gesture
        // coming to this listener.
        return true;
    }

    public void setHeaderTitle(String title) {
        monthTitle.setText(title);
    }

    /**
     * 绑定所有view
     */
    @SuppressLint("CutPasteId")
    private void bindViews() {
        // Must run after eventHandler exists (a field initializer) and before initDate, which
        // reads the pager's adapter.
        headerLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        recordPanel = (Record) rootView.findViewById(R.id.calendarRecordPanel);
        leftHeaderText = (TextView) rootView.findViewById(R.id.skip_text);
        rightHeaderText = (TextView) rootView.findViewById(R.id.backButton);
        leftHeaderText.setVisibility(View.VISIBLE);
        rightHeaderText.setVisibility(View.VISIBLE);
        monthTitle = (TextView) rootView.findViewById(R.id.calendarMonthTitle);
        dayPager = (ViewPager) rootView.findViewById(R.id.day_pager);
        // The adapter receives eventHandler, so the month pages can post messages to the same
        // handler as the icons.
        pagerAdapter = new CalendarPagerAdapter(
                getFragmentManager(), context, eventHandler);
        dayPager.setAdapter(pagerAdapter);
        dayPager.setCurrentItem(basePage);
        isSettled = true;
        // moodLabel and moodActionView are looked up by the same id, so both fields refer to one
        // view; that is why CutPasteId is suppressed.
        moodLabel = (TextView) rootView.findViewById(R.id.qingxu_icon);
        leftToggleIcon = (ImageView) rootView.findViewById(R.id.jinqu);
        rightToggleIcon = (ImageView) rootView.findViewById(R.id.zhengzhuang_main);
        eventIcon = (ImageView) rootView.findViewById(R.id.yunqi_data);
        moodIcon = (ImageView) rootView.findViewById(R.id.qingxu);
        temperatureText = (TextView) rootView.findViewById(R.id.body_temp);
        futureLayout = (LinearLayout) rootView.findViewById(R.id.future_layout);
        todayButton = (Button) rootView.findViewById(R.id.today);
        moodActionView = (TextView) rootView.findViewById(R.id.qingxu_icon);
        noRecordView = rootView.findViewById(R.id.no_record_view);
        recordItemView = rootView.findViewById(R.id.qingxu_main);
        toggleLeftView = rootView.findViewById(R.id.jinqu_text);
        eventView = rootView.findViewById(R.id.yunqi_data_item);
        toggleRightView = rootView.findViewById(R.id.zhengzhuang);
        weekRow = (LinearLayout) rootView.findViewById(R.id.week_row);
        bottomRow = (LinearLayout) rootView.findViewById(R.id.calendar_part);
        predictionText = (TextView) rootView.findViewById(R.id.predict_msg);
        toolbarButton = (Button) rootView.findViewById(R.id.toHidden);
        possibilityText = (TextView) rootView.findViewById(R.id.probability);
        dateText = (TextView) rootView.findViewById(R.id.date);
        dayInfoLayout = (RelativeLayout) rootView.findViewById(R.id.calendar_day_info);
        rootView.findViewById(android.support.v4.R.id.left).setOnClickListener(this);
        rootView.findViewById(android.support.v4.R.id.right).setOnClickListener(this);
        leftHeaderText.setOnClickListener(this);
        dayPager.setOnPageChangeListener(new PageChangeListener());
        // Widens the touch area of the small icons; the four numbers are passed to
        // ImageLoaderUtils as given.
        ImageLoaderUtils.expandTouchArea(temperatureText, 40, 40, 40, 40);
        ImageLoaderUtils.expandTouchArea(leftToggleIcon, 50, 50, 60, 60);
        ImageLoaderUtils.expandTouchArea(rightToggleIcon, 50, 50, 60, 60);
        ImageLoaderUtils.expandTouchArea(eventIcon, 60, 60, 60, 60);
        ImageLoaderUtils.expandTouchArea(moodActionView, 40, 40, 30, 30);
        ImageLoaderUtils.expandTouchArea(moodIcon, 40, 40, 30, 30);
        temperatureText.setOnClickListener(this);
        leftToggleIcon.setOnClickListener(this);
        rightToggleIcon.setOnClickListener(this);
        eventIcon.setOnClickListener(this);
        moodIcon.setOnClickListener(this);
        moodActionView.setOnClickListener(this);
        toggleLeftView.setOnClickListener(this);
        toggleRightView.setOnClickListener(this);
        eventView.setOnClickListener(this);
        recordItemView.setOnClickListener(this);
        // The panel's touches drive the drag logic in onTouch; the icons inside it take clicks
        // through onClick.
        recordPanel.setOnTouchListener(this);
        todayButton.setOnClickListener(this);
    }

    /**
     * 切换经期记录的ICON
     */
    private void toggleLeftIcon() {
        // Two-state flip between 0 and 1; a state with any other value would be left unchanged.
        if (leftToggleState == 0) {
            leftToggleIcon.setImageResource(R.drawable.record_toggle_on);
            leftToggleState = 1;
        } else if (leftToggleState == 1) {
            leftToggleIcon.setImageResource(R.drawable.record_toggle_off);
            leftToggleState = 0;
        }
    }

    /**
     * 切换症状记录的ICON
     */
    private void toggleRightIcon() {
        if (rightToggleState == 0) {
            rightToggleIcon.setImageResource(R.drawable.record_toggle_on);
            rightToggleState = 1;
        } else if (rightToggleState == 1) {
            rightToggleIcon.setImageResource(R.drawable.record_toggle_off);
            rightToggleState = 0;
        }
    }

    /**
     * 刷新预测
     */
    final void refreshPrediction() {
        // selectedDay and now are compared below to choose estimated or recorded wording.
        Calendar selectedDay = null;
        String possibility = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        recordManager.getUserInfo();
        Calendar now = null;
        try {
            now = Calendar.getInstance();
            now.setTime(new Date());
            selectedDay = Calendar.getInstance();
            // With no selected date, selectedDay stays at now, so the "after today" test below
            // compares two near-equal times.
            if (selectedDate != null && !"".equals(selectedDate)) {
                selectedDay.setTime(format.parse(selectedDate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The map supplies the "possibility" and "dayViewRecord" strings shown below.
        Map map = DateUtil2.buildPeriodInfo(selectedDate,
                context);
        try {
            // An empty list makes list.get(-1) throw; the catch below then prints the trace and
            // leaves all text views as they were.
            List<CycleRecord> list = recordManager.getMenstruationDates();
            // The day count runs from the last menstruation date in the list to the selected date;
            // zero or less shows the prediction views, a positive count hides them and the day
            // info layout.
            long dateRange = DateCalculator.signedDaysBetween(
                    list.get(list.size() - 1).getRecordDate(), selectedDate);
            if (dateRange <= 0) {
                predictionText.setVisibility(View.VISIBLE);
                possibilityText.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                if (UrlUtils.isNotEmpty((String) map.get("possibility"))) {
                    possibility = (String) map.get("possibility");
                }
                // A selected day later than now gets the "预估" (estimate) prefix on both lines;
                // today or earlier shows plain values.
                if (selectedDay.after(now)) {
                    predictionText.setText("预估" + (String) map.get("dayViewRecord"));
                    possibilityText.setText("预估受孕几率：" + possibility);
                } else {
                    predictionText.setText((CharSequence) map.get("dayViewRecord"));
                    possibilityText.setText("受孕几率：" + possibility);
                }
                //第一次记录的日期
                String firDate = list.get(0).getRecordDate();
                dateText.setText(firDate);
            } else {
                predictionText.setVisibility(View.GONE);
                possibilityText.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                dayInfoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新换算成孕期后的日期信息
     */
    final void refreshPregnancyWeeks() {
        // An empty selectedDate leaves the views exactly as they were.
        if (UrlUtils.isNotEmpty(selectedDate)) {
            Map<String, String> pregnancy = DateUtil2.buildPregnancyInfo(
                    context, selectedDate);
            // A null map or an empty "weeks" value hides both lines; dateText is not touched here.
            if (pregnancy == null
                    || !UrlUtils.isNotEmpty(pregnancy.get("weeks"))) {
                predictionText.setVisibility(View.GONE);
                possibilityText.setVisibility(View.GONE);
            } else {
                predictionText.setVisibility(View.VISIBLE);
                possibilityText.setVisibility(View.VISIBLE);
                String weeks = pregnancy.get("weeks");
                String day = pregnancy.get("day");
                String prency = pregnancy.get("Prency");
                String prencyDate = pregnancy.get("PrencyDate");
                // With weeks "12", day "3" and a Prency value P the line reads "孕12周+3天(P)"; the
                // second line shows the PrencyDate value after "预产期".
                predictionText.setText("孕" + weeks + "周+" + day + "天(" + prency
                        + ")");
                possibilityText.setText("预产期" + prencyDate);
            }
        }
    }

    /**
     * 加载记录
     */
    final void loadRecord() {
        // now is taken before selectedDay, so with an empty selectedDate both hold the current
        // time.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // A fresh CalendarDao is built on each call; every other method uses whichever one was
        // made last.
        recordManager = new CalendarDao(context);
        Calendar selectedDay = Calendar.getInstance();
        try {
            if (UrlUtils.isNotEmpty(selectedDate)) {
                selectedDay.setTime(dateFormat.parse(selectedDate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A date after now loads its record and shows the future layout; today or earlier shows
        // the no-record view, and showRecordInfo loads the record and fills the temperature, mood
        // and event views.
        if (selectedDay.after(now)) {
            // 重置日期选择器的ICON 状态
            dayRecord = recordManager.getRecordByDate(selectedDate);
            noRecordView.setVisibility(View.GONE);
            futureLayout.setVisibility(View.VISIBLE);
        } else {
            noRecordView.setVisibility(View.VISIBLE);
            futureLayout.setVisibility(View.GONE);
            showRecordInfo(selectedDate);
        }
        // Decodes the status stored by saveRecord: 1 is the left toggle alone, 2 the right alone,
        // 3 both, any other value neither.
        int periodStatus = dayRecord.getPeriodDays();
        switch (periodStatus) {
            case 1:
                rightToggleState = 0;
                leftToggleState = 1;
                break;
            case 2:
                rightToggleState = 1;
                leftToggleState = 0;
                break;
            case 3:
                rightToggleState = 1;
                leftToggleState = 1;
                break;
            default:
                rightToggleState = 0;
                leftToggleState = 0;
                break;
        }
        // Icons are set from the decoded states so they match the record even if toggles were
        // flipped earlier without saving.
        leftToggleIcon
                .setImageResource(leftToggleState == 1 ? R.drawable.record_toggle_on
                        : R.drawable.record_toggle_off);
        rightToggleIcon
                .setImageResource(rightToggleState == 1 ? R.drawable.record_toggle_on
                        : R.drawable.record_toggle_off);
    }

    /**
     * 刷新当前月的日历页
     */
    final void refreshDetail() {
        // Asks the page at basePage to redraw itself, for example after a save changed its day
        // marks.
        PagerAdapter adapter = dayPager.getAdapter();
        CalendarDetailFragment fragment = (CalendarDetailFragment) adapter.
                instantiateItem(dayPager, basePage);
        fragment.requestRefresh();
    }

    /**
     * 保存记录
     */
    public void saveRecord() {
        // With no loaded record only the cycle sync below runs.
        if (dayRecord != null) {
            dayRecord.setRecordDate(selectedDate);
            // Encodes the toggles as one status: left only 1, right only 2, both 3, neither 0;
            // loadRecord decodes the same values.
            if (leftToggleState == 1
                    && rightToggleState != 1) {
                dayRecord.setPeriodDays(1);
                //记录用户输入的经期来临日期
                AppPreferences.getInstance().setIsUserInputComeDate(
                        selectedDate);
                // 输入日期与今天的间隔在预测经期天数之内
                long period = DateCalculator
                        .signedDaysBetween(today, selectedDate);
                // period is the signed day count from today to the selected date, and the forecast
                // count N must be a numeric string or Integer.valueOf throws; for period 0 the
                // test is 2 <= N, so a forecast of 5 passes.
                if (period + 2 <= Integer.valueOf(AppPreferences.getInstance()
                        .getForecastMenstruationNum())
                        && period + 2 > 0) {
                    // Clears menstruation entries before the selected date, then writes a status-2
                    // record N - 1 days after it, so a forecast of 5 puts that record 4 days
                    // later.
                    recordManager.clearMenstruationBefore(selectedDate);
                    String dateStr = DateCalculator
                            .addDaysSafe(
                                    selectedDate,
                                    Integer.valueOf(AppPreferences.getInstance()
                                            .getForecastMenstruationNum()) - 1);
                    CycleRecord record = new CycleRecord();
                    record.setPeriodDays(2);
                    record.setRecordDate(dateStr);
                    recordManager.saveRecordByDate(record);
                }
            } else if (leftToggleState != 1
                    && rightToggleState == 1) {
                dayRecord.setPeriodDays(2);
            } else if (leftToggleState == 1
                    && rightToggleState == 1) {
                dayRecord.setPeriodDays(3);
            } else {
                // needsStatusSave is only set in initDate; it adds a status-2 record for the same
                // date before dayRecord is saved with status 0.
                if (needsStatusSave) {
                    CycleRecord record = new CycleRecord();
                    record.setPeriodDays(2);
                    record.setRecordDate(selectedDate);
                    recordManager.saveRecordByDate(record);
                }
                dayRecord.setPeriodDays(0);
            }
            recordManager.saveRecordByDate(dayRecord);
        }
        // userRole comes from the mode saved in AppPreferences; this sync also runs when dayRecord
        // is null.
        if (userRole == 1) {
            // 同步用户周期配置
            UserProfile userProfile = userManager.readUserInfo();
            // Passes the profile's level, avatar URL and age, the record store and today's date;
            // userManager must already exist, which initDate ensures.
            DateCalculator.saveCycleConfig(userProfile.getLevel(), userProfile.getAvatarUrl(), userProfile.getAge(), recordManager, today);
        }
    }

    /**
     * 手动触发动画事件
     */
    public void settleLayout() {
        RelativeLayout.LayoutParams recordParams = (RelativeLayout.LayoutParams) recordPanel
                .getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dayPager
                .getLayoutParams();
        // 展开
        if (touchMode == 0) {
            // touchMode 0 (set when the panel was lowered at touch-down, or by resetPosition)
            // animates to the raised layout; touchMode 1 animates back to margins 0.
            animateExpand(dayHeight, recordParams, layoutParams);
        }
        // 合拢
        else if (touchMode == 1) {
            animateCollapse(dayHeight, recordParams, layoutParams);
        }
        // 按照手势状态
        else if (touchMode == 3) {
            // touchMode 3 comes from a drag that crossed a limit; the margins snap without
            // animation, dragState 4 to the lowered layout and 5 to the raised one.
            if (dragState == 4) {
                recordParams.topMargin = 0;
                recordPanel.setLayoutParams(recordParams);
                layoutParams.topMargin = 0;
                dayPager.setLayoutParams(layoutParams);
            } else if (dragState == 5) {
                // Same targets as animateExpand: with dayHeight 100 and weekRows 2 the panel goes
                // to -315 and the pager to -200.
                recordParams.topMargin = -dayHeight * (5 - weekRows) - 15;
                recordPanel.setLayoutParams(recordParams);
                layoutParams.topMargin = -dayHeight * weekRows;
                dayPager.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 初始化时间控件
     */
    protected void initDate() {
        // Resets both selectedDate and today to the current date in yyyy-MM-dd; later code
        // compares against today, so this must run before showPage or saveRecord.
        Date today = new Date();
        selectedDate = dateFormat.format(today);
        this.today = selectedDate;
        // Created here and not in onCreate, so saveRecord's sync step depends on this method
        // having run.
        userManager = new UserInfoDao(context);
        // 查看需要保存的数据
        if (rightToggleState == 1) {
            // needsStatusSave is only set here and never cleared.
            needsStatusSave = true;
        }
        // 设置标题
        String year = selectedDate.split("-")[0];
        String month = selectedDate.split("-")[1];
        if (month.startsWith("0")) {
            month = month.substring(1);
        }
        setHeaderTitle(year +
                "年" +
                month +
                "月");
        // Finds the selected date's cell on the page at basePage and stores its row index in
        // weekRows, which the drag and animation math use.
        PagerAdapter adapter = dayPager.getAdapter();
        CalendarDetailFragment fragment = (CalendarDetailFragment) adapter.
                instantiateItem(dayPager, basePage);
        int selectedPosition = fragment.getPositionOfDate(selectedDate);
        // With seven cells per row, position 16 gives row 2; positions 0 to 6 give row 0.
        if (selectedPosition >= 7) {
            weekRows = selectedPosition / 7;
        } else {
            weekRows = 0;
        }
        fragment.selectedPosition = selectedPosition;
    }

    /**
     * 重置记事本位置
     */
    public void resetPosition() {
        // Recomputes dayHeight first because settleLayout and animateExpand read it for their
        // target margins.
        PagerAdapter adapter = dayPager.getAdapter();
        CalendarDetailFragment fragment = (CalendarDetailFragment) adapter.
                instantiateItem(dayPager, basePage);
        dayHeight = fragment.getGridHeight() / 6;
        // Forcing touchMode 0 makes settleLayout run animateExpand, moving the panel to the raised
        // layout.
        touchMode = 0;
        settleLayout();
    }

    /**
     * 设置日期详情：根据点击的日期
     */
    public void setDetailDate(String selectedDate) {
        // Works on the page at basePage, so basePage must already hold the target page, as the
        // today branch of onClick ensures.
        PagerAdapter adapter = dayPager.getAdapter();
        CalendarDetailFragment fragment = (CalendarDetailFragment) adapter.
                instantiateItem(dayPager, basePage);
        fragment.notifyDateStatus(selectedDate);
    }

    public ViewPager getDayPager() {
        return dayPager;
    }

    /**
     * All date strings in this class use this pattern, and the split("-") calls rely on year,
     * month and day sitting at indexes 0, 1 and 2.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private TextView monthTitle;
    LinearLayout headerLayout, weekRow;
    ViewPager dayPager;
    private View noRecordView;
    LinearLayout bottomRow;
    /**
     * Holds the loaded record for selectedDate; loadRecord, showRecordInfo and onActivityResult
     * replace it, and saveRecord writes it back.
     */
    CycleRecord dayRecord;
    /**
     * The date all loading and saving works on, in yyyy-MM-dd; showPage sets it to the first of
     * the shown month, or to today when that month is the current one.
     */
    String selectedDate;
    Context context;
    Record recordPanel;

    /**
     * 头部左右两侧的TextView
     */
    private TextView leftHeaderText, rightHeaderText;
    private TextView predictionText, possibilityText, dateText;
    RelativeLayout dayInfoLayout;
    private LinearLayout futureLayout;
    private View rootView;
    private TabFragmentActivity.OnDateSelectedListener dateListener;
    private View eventView;
    private ImageView moodIcon, leftToggleIcon, rightToggleIcon;
    ImageView eventIcon;
    /**
     * 体温与情绪的TextView
     */
    private TextView temperatureText, moodLabel, moodActionView;

    private View recordItemView, toggleLeftView, toggleRightView;
    private Button todayButton, toolbarButton;
    /**
     * Each is 0 or 1; saveRecord combines them into the stored status.
     */
    private int leftToggleState = 0, rightToggleState = 0;
    // 孕期事件图标的开关状态
    int eventToggleState = 0;
    /**
     * Height of one calendar row, a sixth of the page grid, recomputed before each drag, settle
     * and animation.
     */
    int dayHeight;
    /**
     * Panel top captured in onResume.
     */
    private int baseTop;
    /**
     * Chooses the settleLayout action: 0 raise, 1 lower, 3 snap by dragState.
     */
    private int touchMode;
    private CalendarPagerAdapter pagerAdapter;
    /**
     * Static, so the last drag result is shared by all instances; 4 snaps to the lowered layout
     * and 5 to the raised one.
     */
    private static int dragState;
    /**
     * Set when a move event shifts the finger by at least one pixel; ACTION_UP only settles when
     * it is true.
     */
    private boolean isDragging = false;
    // 决定有没有收回动画
    boolean isSettled = true;
    /**
     * Today's date as set by initDate; showPage compares page titles with it and saveRecord counts
     * days from it.
     */
    private String today;
    /**
     * When true, a save with both toggles off also writes a status-2 record for the selected date.
     */
    private boolean needsStatusSave;

    /**
     * 上一次触摸事件的屏幕Y坐标
     */
    private int lastRawY = 0;

    /**
     * Turns pager scroll states and page selections into header, date and panel updates.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * True once a drag has reached the settling phase, false again at the start of the next
         * drag.
         */
        private boolean scrolling;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_SETTLING:
                    scrolling = true;
                    break;

                case ViewPager.SCROLL_STATE_DRAGGING:
                    scrolling = false;
                    break;

                case ViewPager.SCROLL_STATE_IDLE:
                    // Runs only when the pager went idle with no settling phase since the last
                    // drag began.
                    if (!scrolling) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordPanel
                                .getLayoutParams();
                        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) dayPager
                                .getLayoutParams();
                        // Steps basePage back one page and moves the pager there before reading
                        // that page's title.
                        basePage--;
                        dayPager.setCurrentItem(basePage);

                        CalendarDetailFragment fragment = (CalendarDetailFragment) dayPager.getAdapter()
                                .instantiateItem(dayPager, basePage);

                        setHeaderTitle(fragment.getTitleYear() +
                                "年" +
                                fragment.getTitleMonth() +
                                "月");

                        // Reports the current selectedDate, which this branch does not change.
                        dateListener.onDateSelected(selectedDate);

                        dayHeight = fragment.getGridHeight() / 6;
                        animateCollapse(dayHeight, layoutParams, pagerParams);
                    }
                    break;
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // showPage then sets basePage to the new position, so previousPage keeps the page left
            // behind.
            previousPage = basePage;
            showPage(position);
        }
    }

    // 显示新页面
    void showPage(int index) {
        // Row offset and old highlight are cleared first, so a month without today starts with row
        // 0 and no stale selection.
        PagerAdapter adapter = dayPager.getAdapter();
        CalendarDetailFragment fragment = (CalendarDetailFragment) adapter.
                instantiateItem(dayPager, index);
        weekRows = 0;
        fragment.clearSelectedHighlight();
        String month = fragment.getTitleMonth();
        // An empty title month ends the update after clearing the highlight, leaving selectedDate
        // and the header as they were.
        if (UrlUtils.isNotEmpty(month)) {
            // Pads the title month to two digits, so month 3 becomes "03" and selectedDate becomes
            // the first day of that month.
            if (Integer.valueOf(month) < 10) {
                month = "0" + month;
            }
            selectedDate = fragment.getTitleYear() + "-" + month + "-01";
            String todayyear = today.split("-")[0];
            String todaymonth = today.split("-")[1];
            // When the shown month is the current one, the selected date becomes today and
            // weekRows takes today's row, e.g. grid position 23 gives row 3.
            if (todayyear.equals(fragment.getTitleYear())
                    && todaymonth.endsWith(month)) {
                selectedDate = today;
                if (fragment.getPositionOfDate(selectedDate) >= 7) {
                    weekRows = fragment.getPositionOfDate(selectedDate) / 7;
                }
            }
            // Loads the record for the new selectedDate before highlighting, so the toggles match
            // the day shown.
            loadRecord();
            fragment.selectedPosition = fragment
                    .getPositionOfDate(selectedDate);
            fragment.highlightSelected();
            fragment.notifyDateStatus(selectedDate);
            setHeaderTitle(fragment.getTitleYear() + "年"
                    + fragment.getTitleMonth() + "月");
            // basePage follows the pager only here, after the page is fully set up.
            basePage = index;
            dateListener.onDateSelected(selectedDate);
            // 如果还没有收回
            if (!isSettled) {
                // A panel left raised (isSettled false) is lowered with the new page's row height
                // so the layout fits the new month.
                dayHeight = fragment.getGridHeight() / 6;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordPanel
                        .getLayoutParams();
                RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) dayPager
                        .getLayoutParams();
                animateCollapse(dayHeight, layoutParams, pagerParams);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 102 carries a mood level in the "mood" extra (default 0); request 101 reloads
        // the record and refreshes the temperature text.
        if (requestCode == 102) {
            if (data != null) {
                // The value is stored with setCycleDays; it must be 0 to 6, because levels 1 to 6
                // index moodIcons at value - 1.
                int moodValue = data.getIntExtra("mood", 0);
                dayRecord.setCycleDays(moodValue);
                dayRecord.setRecordDate(selectedDate);
                recordManager.saveRecordByDate(dayRecord);

                // 重置UI
                if (dayRecord.getCycleDays() == 0) {
                    moodIcon.setVisibility(View.GONE);
                    moodLabel.setVisibility(View.VISIBLE);
                } else {
                    moodLabel.setVisibility(View.GONE);
                    moodIcon.setVisibility(View.VISIBLE);
                    // A level of 6 uses the last of the six mood icons.
                    moodIcon.setImageResource(moodIcons[dayRecord.getCycleDays() - 1]);
                }

                // 日历刷新

                saveRecord();
                // saveRecord also stores the toggle states before the page is redrawn with the new
                // mood.
                refreshDetail();
            }
        } else if (requestCode == 101) {
            // 重新加载
            dayRecord = recordManager.getRecordByDate(selectedDate);
            // getEndDate supplies the temperature text; the page is only refreshed when the shown
            // text changed, and an empty current text is left as it is.
            if (dayRecord != null) {
                if (dayRecord.getEndDate() != null) {
                    String date = temperatureText.getText().toString();
                    if (UrlUtils.isNotEmpty(date)) {
                        if (date.equals(dayRecord.getEndDate() + "°C")) {
                            temperatureText.setText(dayRecord.getEndDate()
                                    + "°C");
                        } else {
                            temperatureText.setText(dayRecord.getEndDate()
                                    + "°C");
                            refreshDetail();
                        }
                    }
                } else {
                    // A record with no temperature shows the not-recorded text.
                    temperatureText.setText("未记录");
                }
            }
        }
    }

    /**
     * Field initializers like this one and eventHandler run when the fragment is constructed,
     * before onCreateView, so bindViews can pass eventHandler to the pager adapter.
     */
    Handler refreshHandler = new PageHandler(this);
    /**
     * Mood icons by level, used as moodIcons[level - 1] for levels 1 to 6.
     */
    Integer[] moodIcons = new Integer[]{R.drawable.mood_level_1,
            R.drawable.mood_level_2, R.drawable.mood_level_3,
            R.drawable.mood_level_4, R.drawable.mood_level_5,
            R.drawable.mood_level_6};
    int dayHeight2 = 0;
    /**
     * Row index of the selected date in the page grid, from initDate and showPage; the drag limits
     * and animation targets are built from it.
     */
    int weekRows = 1;

    /**
     * 记录和采集事件
     */
    Handler eventHandler = new CalendarHandler(this);

    /**
     * 动画事件
     */
    final void animateExpand(int dayHeight, RelativeLayout.LayoutParams recordParams,
                             RelativeLayout.LayoutParams pagerParams) {
        // The panel animates from its current margin up by 5 - weekRows rows plus 15 pixels; with
        // dayHeight 100 and weekRows 1 the target is -415.
        ValueAnimator headerAnimator = ValueAnimator.ofInt(new int[]{recordParams.topMargin,
                -dayHeight * (5 - weekRows) - 15});
        headerAnimator.addUpdateListener(new HeaderTopMarginListener(this, recordParams));
        // The pager animation starts from 0 rather than its current margin and ends weekRows rows
        // up.
        ValueAnimator listAnimator = ValueAnimator.ofInt(new int[]{0, -dayHeight
                * weekRows});
        listAnimator.addUpdateListener(new ListTopMarginListener(this, pagerParams));
        toolbarButton.setBackgroundResource(R.drawable.record_panel_open);
        // isSettled false marks the panel as raised, so the next showPage lowers it again.
        isSettled = false;
        listAnimator.setDuration(500L);
        listAnimator.start();
        headerAnimator.setDuration(500L);
        headerAnimator.start();
    }

    /**
     * Fills the temperature, mood and event views from the record for the given date; the record
     * returned must not be null, since its getters are called directly.
     */
    private void showRecordInfo(String date) {
        dayRecord = recordManager.getRecordByDate(date);
        // getEndDate supplies the temperature, shown with a °C suffix.
        if (dayRecord.getEndDate() != null) {
            temperatureText.setText(dayRecord.getEndDate() + "°C");
        } else {
            temperatureText.setText("未记录");
        }
        // getCycleDays 0 means no mood: the icon is hidden and the label says not recorded.
        if (dayRecord.getCycleDays() == 0) {
            moodIcon.setVisibility(View.GONE);
            moodLabel.setVisibility(View.VISIBLE);
            moodLabel.setText("未记录");
        } else {
            moodLabel.setText("");
            moodIcon.setVisibility(View.VISIBLE);
            moodIcon.setImageResource(moodIcons[dayRecord.getCycleDays() - 1]);
        }
        // getInterval 1 switches the event icon on; any other value shows it off.
        if (dayRecord.getInterval() == 1) {
            eventIcon.setImageResource(R.drawable.record_toggle_on);
        } else {
            eventIcon.setImageResource(R.drawable.record_toggle_off);
        }
    }

    /**
     * 动画事件
     */
    private void animateCollapse(int dayHeight, RelativeLayout.LayoutParams recordParams,
                                 RelativeLayout.LayoutParams pagerParams) {
        // Both margins animate from their current values to 0, the lowered layout, over 500 ms
        // each.
        ValueAnimator headerAnimator = ValueAnimator.ofInt(new int[]{recordParams.topMargin, 0});
        headerAnimator.addUpdateListener(new HeaderTopMarginAnimator(this, recordParams));
        ValueAnimator listAnimator = ValueAnimator.ofInt(new int[]{pagerParams.topMargin, 0});
        listAnimator.addUpdateListener(new ListTopMarginAnimator(this, pagerParams));
        toolbarButton.setBackgroundResource(R.drawable.record_panel_close);
        // isSettled true tells showPage that no lowering is needed on the next page change.
        isSettled = true;
        listAnimator.setDuration(500L);
        listAnimator.start();
        headerAnimator.setDuration(500L);
        headerAnimator.start();
    }

    /**
     * Reacts to the broadcast registered in onCreateView by moving the record panel through
     * resetPosition.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared without regard to case against the registered action string.
            if (UrlUtils.isNotEmpty(action) &&
                    action.equalsIgnoreCase("com.obdera.med.safe.refreshCalView")) {
                resetPosition();
            }
        }
    }
}
