/*
 * Shows the daily weight-loss plan for one date, which is kept in currentDate as a yyyy-MM-dd
 * string. refreshPlan first gathers cycle inputs. These come from AppState when UserInfoDao
 * returns no user, and otherwise from loadCycleInfo over CalendarDao records and AppPreferences
 * forecasts. It then asks DateUtil2 for the date's phase code and day number, turns them into a
 * category and a day index, and loads the matching Setting and WeightPlan from HealthDao into the
 * rating bar and three text views. The arrow buttons and date picker change currentDate, and
 * updateDate reruns refreshPlan. findViews splits currentDate, which only init sets, so init must
 * run first.
 */
package com.obdera.med.safe.health.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.health.entity.Setting;
import com.obdera.med.safe.health.entity.WeightPlan;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.DateUtils;

import app.util.UrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 每日减肥计划
 */
public class MyweightPlanActivity extends BaseActivity {
    private ModelApplication app;

    /**
     * Passed as the second argument to every DateUtil2 call. refreshPlan sets it from
     * AppState.getCurrentDay() when there is no user and from offsetDays when there is one.
     */
    private int cycleLength;
    /**
     * Last argument to getPeriodType and countNonPeriodDays. It comes from
     * AppState.getCycleLength() or from lastPeriodDay.
     */
    private int periodDays;
    /**
     * Date string handed to DateUtil2 alongside cycleLength. It is taken from
     * AppState.getLastPeriodDate() or from periodDate.
     */
    private String cycleStartDate;
    /**
     * Survives between refreshPlan calls. If daysToNextCycle is at least cycleLength, or the date
     * math throws, it keeps its previous value, which is 0 on the first call.
     */
    private int cycleDays;
    private int ovulationDay;

    private TextView dateText = null;
    private SimpleDateFormat dateFormat;
    private UserProfile user;
    private UserInfoDao cycleService;
    private TextView planTitleText;
    Button closeButton;
    private ImageView prevDayButton;

    /**
     * currentDate is the date on screen as yyyy-MM-dd. init sets it to today, and the navigation
     * in onClick replaces it.
     */
    Date today;
    String currentDate;

    private CalendarDao cycleCalendar;
    private CycleRecord calendarState;
    /**
     * loadCycleInfo fills these three, and refreshPlan copies them into cycleStartDate, periodDays
     * and cycleLength.
     */
    private String periodDate;
    private int lastPeriodDay, offsetDays;
    private ImageView nextDayButton;
    private RatingBar ratingBar;
    private TextView summaryText;
    private TextView firstValueText;
    private TextView secondValueText;
    private TextView thirdValueText;
    WeightPlan plan;

    /**
     * Built in a field initializer with the activity, so it already exists when init runs.
     */
    private HealthDao dbHelper = new HealthDao(this);

    /**
     * Handed to the DatePickerDialog that opens when the date title is tapped.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new PlanDateSetListener(
            this);

    /**
     * Recomputes everything shown for currentDate. An exception in the date or database steps is
     * printed, and the remaining view updates in that block are skipped, so earlier values stay on
     * screen.
     */
    public void refreshPlan() {

        app = (ModelApplication) getApplicationContext();
        user = cycleService.loadUserInfo();

        // 当用户信息未设置的时候，获取用户最后经期日期和最后经期天数
        if (user == null) {
            cycleLength = AppState.getCurrentDay();
            cycleStartDate = AppState.getLastPeriodDate();
            periodDays = AppState.getCycleLength();
        } else {
            // loadCycleInfo writes periodDate, lastPeriodDay and offsetDays, which the next three
            // lines copy.
            loadCycleInfo(cycleCalendar);
            cycleLength = offsetDays;
            periodDays = lastPeriodDay;
            cycleStartDate = periodDate;
        }
        // Stores the freshly loaded user on the application, even when it is null.
        app.setUserInfo(user);
        // 计算周期第一天距离当前日期的天数
        int daysToNextCycle = 0;

        try {
            daysToNextCycle = DateUtil2
                    .daysBetween(
                            currentDate,
                            DateUtil2
                                    .getCycleStartDate(currentDate, cycleLength, cycleStartDate));

            // Example: cycleLength 28 with 5 days to the cycle start gives cycleDays 23, while 0
            // days gives the full 28.
            if (daysToNextCycle == 0)
                cycleDays = cycleLength;
            else if (daysToNextCycle < cycleLength) {
                cycleDays = cycleLength - daysToNextCycle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 计算距离排卵日天数
        ovulationDay = cycleDays - 14;
        // Adds cycleLength once to move the result above zero. cycleDays 10 with cycleLength 28
        // gives -4, then 24; cycleDays 20 gives 6, which stays unchanged.
        if (ovulationDay <= 0) {
            ovulationDay += cycleLength;
        }
        // 通过生成的周期体系 周期天数 和前天数计算周期特征
        try {
            // The phase code is matched against "0" to "3" below. countNonPeriodDays supplies the
            // day number that serves as the lookup index.
            String cycleType = DateUtil2.getPeriodType(currentDate, cycleLength,
                    cycleStartDate, periodDays);
            int days = DateUtil2.countNonPeriodDays(currentDate, cycleLength,
                    cycleStartDate, periodDays);
            // 计划标题中的周期名称
            String title = "排卵日";
            int categoryPosition;
            // Codes map to categories 0, 1, 2 and 4. Any other code falls back to category 0 and
            // keeps the raw code as its label. Category 4 is folded into 1 further down.
            if (cycleType.equals("0")) {
                cycleType = "月经期";
                categoryPosition = 0;
            } else if (cycleType.equals("1")) {
                cycleType = "排卵期";
                categoryPosition = 1;
            } else if (cycleType.equals("2")) {
                cycleType = "安全期";
                categoryPosition = 2;
            } else if (cycleType.equals("3")) {
                cycleType = "排卵日";
                categoryPosition = 4;
            } else {
                categoryPosition = 0;
            }
            // Category 2 becomes 3 when DateUtils.compareWithUserPeriod returns a negative value
            // for this date.
            if (categoryPosition == 2) {
                if (DateUtils.compareWithUserPeriod(currentDate, this) < 0) {
                    categoryPosition = 3;
                }
            }
            String cycle = "第" + days + "天";
            // In category 1 the day index is counted from the nearest code "3" day. If that day is
            // found k days back, the index is k + 6. If it is found k days ahead, the index is 6 -
            // k, clamped to at least 1. The code "3" day itself uses 6. Examples: 2 days after
            // gives 8, 3 days before gives 3, 7 days before gives 1.
            if (categoryPosition == 1) {
                // 向前查找最近的排卵日
                long last_millis = DateUtils.parseTimeMillis(currentDate, "yyyy-MM-dd");
                int daytime = 0;
                boolean foundBefore = false;
                for (int i = 0; i < 10; i++) {
                    daytime++;
                    // Steps a fixed 86400000 ms, one 24-hour day, at most 10 times in each
                    // direction.
                    last_millis -= 86400000L;
                    String lastDay = DateUtils.formatMillis(last_millis, "yyyy-MM-dd");
                    if (DateUtil2.getPeriodType(lastDay, cycleLength,
                            cycleStartDate, periodDays).equals("3")) {
                        foundBefore = true;
                        cycle = "后" + daytime + "天";
                        days = daytime + 6;
                        cycleType = "排卵日";
                        break;
                    }
                }
                if (!foundBefore) {
                    // 向后查找最近的排卵日
                    long next_millis = DateUtils.parseTimeMillis(currentDate, "yyyy-MM-dd");
                    int nextday = 0;
                    boolean foundAfter = false;
                    for (int i = 0; i < 10; i++) {
                        nextday++;
                        next_millis += 86400000L;
                        String nextDay = DateUtils.formatMillis(next_millis, "yyyy-MM-dd");
                        if (DateUtil2.getPeriodType(nextDay, cycleLength,
                                cycleStartDate, periodDays).equals("3")) {
                            foundAfter = true;
                            cycle = "前" + nextday + "天";
                            days = 6 - nextday;
                            if (days <= 0) {
                                days = 1;
                            }
                            break;
                        }
                    }
                    // If no code "3" day lies within 10 days either side, the title becomes the
                    // phase label and days keeps the countNonPeriodDays value.
                    if (!foundAfter) {
                        title = cycleType;
                    }
                } else {
                    // cycleType was just set to 排卵日, so the title ends up the same as the default.
                    title = cycleType;
                }
            } else if (categoryPosition == 4) {
                // The code "3" day itself shows no day label and reads row 6 of category 1.
                cycle = "";
                categoryPosition = 1;
                days = 6;
            } else {
                title = cycleType;
            }
            if (UrlUtils.isNotEmpty(cycle)) {
                SpannableString dayText = new SpannableString(cycle);
                dayText.setSpan(new AbsoluteSizeSpan(20, true), 1, 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // For example, title 排卵日 with cycle 后2天 produces 排卵日后2天减肥计划.
            summaryText.setText(title + cycle + "减肥计划");
            // Both lookups use the same category and day pair: Setting takes them as strings and
            // the plan takes them as ints.
            Setting setting = dbHelper.findZhishuRecord(String.valueOf(categoryPosition), String.valueOf(days));
            plan = dbHelper.findWeightPlan(categoryPosition, days);
            // The star count rounds a half rating up. "3" gives 3 stars; "3.5" gives 4 stars, and
            // the 3.5 rating is drawn using the 0.5 step.
            if (!setting.getCategory().contains(".5")) {
                ratingBar.setNumStars(Integer.parseInt(setting.getCategory()));
            } else {
                ratingBar.setNumStars((int) (Float.valueOf(setting.getCategory()) + 1));
            }
            ratingBar.setStepSize(0.5f);
            firstValueText.setText(plan.getDiet() + "");
            secondValueText.setText(plan.getSport() + "");
            thirdValueText.setText(plan.getPrompt() + "");
            ratingBar.setRating(Float.valueOf(setting.getCategory()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reruns refreshPlan and rewrites the title as yyyy年MM月dd日 from the three dash-separated
     * parts. Both happen only when currentDate is non-empty.
     */
    public void updateDate() {
        if (currentDate != null && !"".equals(currentDate)) {
            refreshPlan();
            dateText.setText(currentDate.split("-")[0] + "年"
                    + currentDate.split("-")[1] + "月" + currentDate.split("-")[2]
                    + "日");
        }
        calendarState = new CycleRecord();
        Calendar now = Calendar.getInstance();
        try {
            if (!(currentDate == null || "".equals(currentDate))) {
                now.setTime(dateFormat.parse(currentDate));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        planTitleText = (TextView) findViewById(R.id.toptitle);
        planTitleText.setText("每日减肥计划");
        closeButton = (Button) findViewById(R.id.left_btn);
        closeButton.setVisibility(View.VISIBLE);
        dateText = (TextView) findViewById(R.id.dialog_titletv);
        prevDayButton = (ImageView) findViewById(R.id.calendar_prevday);
        nextDayButton = (ImageView) findViewById(R.id.calendar_nextday);

        // Splits currentDate around "-" into year, month and day, so init must already have set
        // it.
        dateText.setText(currentDate.split("-")[0] + "年" + currentDate.split("-")[1] + "月" + currentDate.split("-")[2] + "日");
    }

    @Override
    protected void init() {
        today = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        app = (ModelApplication) getApplicationContext();
        currentDate = dateFormat.format(today);
        // This user is placed on the application first. refreshPlan then replaces it with the one
        // from UserInfoDao.
        user = dbHelper.getUserProfile();
        app.setUserInfo(user);
        // refreshPlan at the end of init writes to these views, so they are looked up here.
        ratingBar = (RatingBar) this.findViewById(R.id.DiffPlan_ratingbar);
        summaryText = (TextView) findViewById(R.id.DiffPlan_txt1);
        firstValueText = (TextView) findViewById(R.id.zhishu1);
        secondValueText = (TextView) findViewById(R.id.zhishu2);
        thirdValueText = (TextView) findViewById(R.id.zhishu3);

        // Both DAOs must exist before refreshPlan, which reads cycleService directly and
        // cycleCalendar through loadCycleInfo.
        cycleCalendar = new CalendarDao(this);
        cycleService = new UserInfoDao(this);
        refreshPlan();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Calendar now;
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.calendar_nextday:
                now = Calendar.getInstance();
                try {
                    // If parsing fails, now keeps the current time, so the one-day step is taken
                    // from the present moment.
                    now.setTime(dateFormat.parse(currentDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Adds one fixed 24-hour span, then formats the result back to yyyy-MM-dd.
                currentDate = dateFormat.format(new Date(now.getTimeInMillis() + 86400000L));
                updateDate();
                break;
            case R.id.calendar_prevday:
                now = Calendar.getInstance();
                try {
                    now.setTime(dateFormat.parse(currentDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                currentDate = dateFormat.format(new Date(now.getTimeInMillis() - 86400000L));
                updateDate();
                break;
            case R.id.dialog_titletv:
                // These defaults apply only when currentDate has no dash. The month is lowered by
                // one because DatePickerDialog counts months from 0, so a month part of 03 opens
                // at index 2.
                int year = 0, month = 0, day = 1;
                if (currentDate.contains("-")) {
                    year = Integer.parseInt(currentDate.split("-")[0]);
                    month = Integer.parseInt(currentDate.split("-")[1]);
                    day = Integer.parseInt(currentDate.split("-")[2]);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        dateSetListener, year, month - 1, day);
                datePickerDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_myweightplan);
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void setListeners() {
        // All four views route to onClick. They come from findViews, so this method must run after
        // it.
        closeButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        prevDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
    }

    @Override
    protected void release() {

    }

    /**
     * Sets periodDate, lastPeriodDay and offsetDays for refreshPlan. Any field this method does
     * not reach keeps its earlier value.
     */
    private void loadCycleInfo(CalendarDao calendarHelper) {

        List<CycleRecord> latestPeriodDates = calendarHelper
                .getMenstruationDates();
        List<CycleRecord> latestPeriodDates1 = calendarHelper
                .getPeriodDates();

        String start_peroid = "";
        // The scan runs only when both record lists hold more than one entry. Otherwise periodDate
        // keeps its earlier value and start_peroid stays empty.
        if (latestPeriodDates.size() > 1 && latestPeriodDates1.size() > 1) {
            try {
                // The first of up to 90 entries for which DateCalculator.isReviewDay holds becomes
                // periodDate.
                for (int i = 0; i < 90; i++) {//用于判断是否经期开始
                    if (DateCalculator.isReviewDay(
                            latestPeriodDates.get(i).getRecordDate(), calendarHelper)) {
                        periodDate = latestPeriodDates.get(i).getRecordDate();
                        break;
                    }
                }
                // Checks periodDate and the 9 days after it. The first day whose record has
                // periodDays 2 or 3 and passes isStudyDay becomes start_peroid.
                for (int i = 0; i < 10; i++) {   //用于判断是否月经开始
                    String start_date_of_rpp = DateCalculator.addDaysSafe(
                            periodDate, i);
                    if ((calendarHelper.getRecordByDate(start_date_of_rpp)
                            .getPeriodDays() == 2 || calendarHelper
                            .getRecordByDate(start_date_of_rpp).getPeriodDays() == 3)
                            && DateCalculator.isStudyDay(start_date_of_rpp,
                            calendarHelper)) {
                        start_peroid = start_date_of_rpp;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // 预测日期与经期开始日期相差的天数
        String xlDate = AppPreferences.getInstance().getForecastMenstration();
        // Signed day count from the forecast date stored in AppPreferences to periodDate.
        offsetDays = (int) DateCalculator.signedDaysBetween(
                xlDate, periodDate);
        // If start_peroid was found, the count runs from it to periodDate plus one, so a
        // difference of 4 gives 5. Otherwise the stored forecast number is parsed. With neither,
        // lastPeriodDay keeps its old value.
        if (UrlUtils.isNotEmpty(start_peroid)) {
            lastPeriodDay = (int) DateCalculator.signedDaysBetween(
                    start_peroid, periodDate) + 1;
        } else if (UrlUtils.isNotEmpty(
                AppPreferences.getInstance().getForecastMenstruationNum())) {
            lastPeriodDay = Integer.valueOf(AppPreferences.getInstance().getForecastMenstruationNum());
        }
    }

}
