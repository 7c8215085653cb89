/*
 * Lets the user enter the start of her most recent period and a cycle length, shows the pregnancy
 * dates derived from them, and then stores the pregnancy in a way that depends on the launch mode.
 * init fills cycleDays and selectedDate from preferences, falling back to the user profile, and
 * loadInitialData puts them on screen. onActivityResult replaces either value and saves a
 * non-empty one to preferences. The single accomplish button does two jobs: while resultLayout is
 * hidden a click validates and calculates, and once the result is visible a click runs
 * finishSetup. The mode extra (1, 2 or anything else) decides the button text, how the record is
 * saved and which screen follows.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.app.ui.ChooseModeActivity;
import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.ui.nav.NavClickListener;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.view.ToastHelper;

import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fields below are shared between init, the view setup, the result handler and finishSetup, so
 * a value written in one method is read by the others rather than passed along.
 */
public class CalculatorActivity extends AppBaseActivity {
    /**
     * 布局XML对应的Button按钮
     */
    private Button backButton, calculateButton, confirmButton;
    /**
     * 布局XML对应的TextView
     */
    private TextView titleText, dayCountText, dateText, lmpText, dueText;
    /**
     * 布局XML对应的RelativeLayout两个条目
     */
    private RelativeLayout cycleLayout, dayCountLayout;
    /**
     * 布局XML对应的LinearLayout
     */
    private LinearLayout resultLayout;
    /**
     * 条目点击监听器
     */
    NavClickListener calendarHelper;
    /**
     * 日历数据读取
     */
    private CalendarDao cycleManager;
    /**
     * 保存孕期数据
     */
    private CycleDao recordStore;
    /**
     * 用户数据读取
     */
    private HealthDao userManager = new HealthDao(this);
    /**
     * 用户对象
     */
    private UserProfile userInfo;
    /**
     * 当前日期
     */
    private String todayDate;
    /**
     * 最近一次月经开始时间
     */
    private String selectedDate;
    /**
     * 周期长度
     */
    private int cycleDays;
    /**
     * 跳转的类型
     */
    private int mode;
    /**
     * 对应孕期的字符串日期
     */
    private String pregnancyDate;
    /**
     * 对应孕期的列表
     */
    private ArrayList<String> dateList;


    /**
     * 初始化Data
     */
    @Override
    protected void init() {
        // todayDate is formatted as yyyy-MM-dd and is only shown by loadInitialData when no
        // last-period date is known.
        Date date = new Date();
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        cycleManager = new CalendarDao(this);
        recordStore = new CycleDao(this);
        userInfo = userManager.getUserProfile();
        calendarHelper = new NavClickListener();
        // setListeners attaches this same listener to the two input rows, so it must exist before
        // that call or the rows get a null listener.
        calendarHelper.setActivity(CalculatorActivity.this);
        //获取跳转模式
        mode = getIntent().getIntExtra("mode", -1);
        //获取Preferences中的cycle
        cycleDays = AppPreferences.getInstance().getPHerMenstruationPeriod();
        //获取Preferences中的日期
        selectedDate = AppPreferences.getInstance().getPHerLatestMenstruation();
        //判空日期
        if (!UrlUtils.isNotEmpty(selectedDate)) {
            // Fallback when preferences hold no last-period date: the profile's getAvatarUrl
            // value, if non-empty, is taken as the date and written back to preferences, so the
            // next launch finds it there.
            if (UrlUtils.isNotEmpty(userInfo.getAvatarUrl())) {
                selectedDate = userInfo.getAvatarUrl();
                AppPreferences.getInstance().setPLatestMenstruation(selectedDate);
            }
        }
        // A cycle length of 0 means unset; a non-zero profile level then becomes the cycle length
        // and is saved. If both are 0, cycleDays stays 0 and loadInitialData shows 28天.
        if (cycleDays == 0 && userInfo.getLevel() != 0) {
            cycleDays = userInfo.getLevel();
            AppPreferences.getInstance().setPHerMenstruationPeriod(cycleDays);
        }
    }

    @Override
    protected void findViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.common_calculate_title);
        backButton = (Button) findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        dayCountText = (TextView) findViewById(R.id.common_calculate_daycount_text);
        dateText = (TextView) findViewById(R.id.common_calculate_date_text);
        resultLayout = (LinearLayout) findViewById(R.id.common_calculate_result_layout);
        lmpText = (TextView) findViewById(R.id.common_calculate_lmp_text);
        dueText = (TextView) findViewById(R.id.common_calculate_due_text);
        // calculateButton is the R.id.accomplish view; showCalculatedResult later fetches the same
        // id as confirmButton, so both fields refer to one button.
        calculateButton = (Button) findViewById(R.id.accomplish);
    }

    @Override
    protected void setListeners() {
        // Both rows are made visible and handed to calendarHelper, which handles their clicks;
        // only the back and accomplish buttons go through this activity's onClick.
        cycleLayout = (RelativeLayout) findViewById(R.id.common_calculate_cycle);
        cycleLayout.setVisibility(View.VISIBLE);
        cycleLayout.setOnClickListener(calendarHelper);
        dayCountLayout = (RelativeLayout) findViewById(R.id.common_calculate_daycount);
        dayCountLayout.setVisibility(View.VISIBLE);
        dayCountLayout.setOnClickListener(calendarHelper);
        calculateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //后退到父页面事件
            case R.id.back:
                // Back in mode 1 reopens ChooseModeActivity before closing; in any other mode it
                // just closes. onKeyDown repeats this for the hardware back key.
                if (mode == 1) {
                    startActivity(new Intent(CalculatorActivity.this, ChooseModeActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.accomplish:
                //结果已显示时完成设置，否则开始计算
                if (resultLayout.getVisibility() == View.VISIBLE) {
                    // The visibility of resultLayout acts as the state flag: onActivityResult
                    // hides it whenever an input changes, so a changed input is always
                    // recalculated before it can be saved.
                    finishSetup();
                    // The refresh broadcast is sent after finishSetup even when finishSetup has
                    // already called finish(), because finish() only schedules closing and does
                    // not stop this method.
                    Intent intent = new Intent("com.obdera.med.safe.refreshCalendar");
                    context.sendBroadcast(intent);
                } else {
                    validateAndCalculate();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadInitialData reads dayCountText, dateText and cycleManager, so it depends on those
        // being assigned by the time super.onCreate returns.
        loadInitialData();
    }

    /**
     * 后退按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on; every key, back included, is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode == 1) {
                startActivity(new Intent(CalculatorActivity.this, ChooseModeActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_common_calculate);
    }

    /**
     * 加载Intent对象
     */
    private void loadInitialData() {
        pregnancyDate = this.getIntent().getStringExtra("pregnancyDate");
        //获取孕期日期列表
        dateList = this.getIntent().getStringArrayListExtra("list");
        // A cycleDays of 0 or below shows the 28天 default, while cycleDays itself keeps its value.
        dayCountText.setText(cycleDays > 0 ? cycleDays + "天" : "28天");
        List<CycleRecord> menstruationDates = cycleManager.getMenstruationDates();
        // Stored period records override the preference date only when there are at least two of
        // them; the first record in list order that DateCalculator.isReviewDay accepts becomes
        // selectedDate. With zero or one record, or no accepted record, the preference date is
        // kept.
        if (menstruationDates.size() > 1) {
            for (int i = 0; i < menstruationDates.size(); i++) {
                if (DateCalculator.isReviewDay(menstruationDates.get(i).getRecordDate(), cycleManager)) {
                    selectedDate = menstruationDates.get(i).getRecordDate();
                    break;
                }
            }
        }
        // The date row shows selectedDate, or todayDate when it is blank, and validateAndCalculate
        // later reads the date back from this text rather than from the field.
        if (UrlUtils.isBlank(selectedDate)) {
            dateText.setText(todayDate);
        } else {
            dateText.setText(selectedDate);
        }
    }

    /**
     * onActivityResult跳转时间处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //resultCode是返回码，data为跳转页面返回的信息
        switch (resultCode) {
            // Result code 1 carries a picked date in selectDate. A non-empty value is shown, saved
            // and passed at once to showPregnancyInfo, with the same value as both date arguments.
            case 1:
                selectedDate = data.getStringExtra("selectDate");
                if (UrlUtils.isNotEmpty(selectedDate)) {
                    dateText.setText(selectedDate);
                    AppPreferences.getInstance().setPHerLatestMenstruation
                            (selectedDate);
                    DateUtil2 datePicker = new DateUtil2();
                    datePicker.showPregnancyInfo(selectedDate, selectedDate, lmpText, dueText, this);
                }
                // Either result hides the previous calculation and resets the button to 开始计算, so
                // the next accomplish click recalculates instead of saving dates from the old
                // inputs.
                resultLayout.setVisibility(View.GONE);
                calculateButton.setVisibility(View.VISIBLE);
                calculateButton.setText("开始计算");
                break;

            // Result code 2 carries the cycle length as text in selectDayCount, which must hold a
            // decimal integer; for example "30" shows 30天 and stores 30 in preferences.
            case 2:
                String calcuDayCount = data.getStringExtra("selectDayCount");
                if (UrlUtils.isNotEmpty(calcuDayCount)) {
                    int dayCount = Integer.parseInt(calcuDayCount);
                    dayCountText.setText(dayCount + "天");
                    cycleDays = dayCount;
                    AppPreferences.getInstance().setPHerMenstruationPeriod(cycleDays);
                }
                resultLayout.setVisibility(View.GONE);
                calculateButton.setVisibility(View.VISIBLE);
                calculateButton.setText("开始计算");
                break;
        }
    }

    /**
     * 校验数据并且计算
     */
    private void validateAndCalculate() {
        // The date comes from the on-screen text, so it is the stored date, todayDate or a picked
        // date; the placeholder 请选择 counts as no date.
        selectedDate = dateText.getText().toString();
        if (!UrlUtils.isNotEmpty(selectedDate) || selectedDate.equals("请选择")) {
            new ToastHelper().showToast(CalculatorActivity.this, R.drawable.toast_info, "请" +
                    "选择周期和最近一次月经时间");
        } else {
            showCalculatedResult();
        }
    }

    /**
     * 计算并且显示
     */
    private void showCalculatedResult() {
        // Changing this button's text and making resultLayout visible is what switches the next
        // accomplish click over to finishSetup.
        confirmButton = (Button) findViewById(R.id.accomplish);
        resultLayout.setVisibility(View.VISIBLE);
        String date = dateText.getText().toString();
        DateUtil2 calculator = new DateUtil2();
        calculator.showPregnancyInfo(date, date, lmpText, dueText, this);
        // Mode 1 already records mode 2 in preferences here, before the user confirms; mode 2
        // offers to add the pregnancy. In any other mode, if the stored mode is 1 the button is
        // hidden, so finishSetup cannot be reached from this result.
        if (mode == 1) {
            AppPreferences.getInstance().setMyMode(2);
            confirmButton.setText("设置完成 进入首页");
        } else if (mode == 2) {
            confirmButton.setText("添加此孕期");
        } else {
            if (AppPreferences.getInstance().getMyMode() == 1) {
                confirmButton.setVisibility(View.GONE);
            } else {
                confirmButton.setText("使用孕期提醒");
            }
        }
    }

    /**
     * 保存孕期并提示已添加
     */
    private void addPregnancy(boolean canAddPregnancy, String pregnancyDate, String lastMenstruationDate,
                              String lastPrencyDate) {
        //天数判断
        if (canAddPregnancy) {
            // Only a pregnancy that does not overlap a stored one is saved; lastPrencyDate does
            // not change the outcome.
            recordStore.savePregnancyInfo(pregnancyDate, lastMenstruationDate);
            // The activity closes only after a successful save; on overlap it stays open with the
            // result still shown.
            new ToastHelper().showToast(CalculatorActivity.this, R.drawable.bulb, "已添加");
            finish();
        } else {
            new ToastHelper().showToast(CalculatorActivity.this, R.drawable.bulb, "与已有孕期时间重叠，无法添加");
        }
    }

    /**
     * 点击"使用孕期提醒"或"添加此孕期"的操作处理
     */
    private void finishSetup() {
        // Both values come from preferences, not fields. showPregnancyInfo wrote them when the
        // result on screen was calculated.
        String lastMenstruationDate = AppPreferences.getInstance().getPHerLatestMenstruation();
        String pregnancyDate = AppPreferences.getInstance().getPHerPrencyDate();
        // Mode 1 saves the pregnancy and opens MainActivity with today's yyyy-MM-dd date as the
        // currentDate extra.
        if (mode == 1) {
            AppPreferences.getInstance().setMyMode(2);
            recordStore.savePregnancyInfo(pregnancyDate, lastMenstruationDate);
            Intent intent = new Intent(this, MainActivity.class);
            Date date = new Date();
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            Bundle bundle = new Bundle();
            //传递日期
            bundle.putString("currentDate", currentDate);
            intent.putExtras(bundle);
            //启动跳转Intent
            startActivity(intent);
            //销毁当前页面
            finish();
        } else if (mode == 2) {
            // Mode 2 refuses a new pregnancy whose date lies within 300 days, in either direction,
            // of any stored pregnancy's end date.
            int listPrencySize = cycleManager.getPregnancyInfos().size();
            final String CONVERT = "-";
            // Milliseconds per day (86,400,000), used to turn a time difference into whole days;
            // the long division truncates toward zero.
            long intervalTime = 24 * 60 * 60 * 1000;
            long valueDate = 300;
            long systemTime = DateUtils.parseTimeMillis(pregnancyDate, "yyyy-MM-dd");
            String date = "";
            boolean canAddPregnancy = true;
            for (int i = 0; i < listPrencySize; i++) {
                String lastPrencyDate;
                // A stored end date is converted from its 年/月/日 form into the hyphenated
                // yyyy-MM-dd form before parsing; a null end date becomes an empty string.
                if (((DateRecord) cycleManager.getPregnancyInfos().get(i)).getEndDate() != null) {
                    date = ((DateRecord) cycleManager.getPregnancyInfos().get(i)).getEndDate();
                    lastPrencyDate = date.replace("年", CONVERT).replace("月", CONVERT).replace("日", "");
                } else {
                    lastPrencyDate = "";
                }
                long lastPrencyTime = DateUtils.parseTimeMillis(lastPrencyDate, "yyyy-MM-dd");
                // Worked example: a stored end date 120 days before the new date gives dayCount
                // 120, and one 120 days after gives -120; both lie strictly between -300 and 300,
                // so canAddPregnancy becomes false. A gap of exactly 300 days is still allowed.
                long dayCount = (systemTime - lastPrencyTime) / intervalTime;
                if (dayCount < valueDate && dayCount > -valueDate
                        && (dayCount < valueDate || dayCount > -valueDate)) {
                    canAddPregnancy = false;
                }
            }
            // date holds the raw end date of the last record that had one, or stays empty. The
            // stored mode is set to 2 whether or not the save went through.
            addPregnancy(canAddPregnancy, pregnancyDate, lastMenstruationDate, date);
            AppPreferences.getInstance().setMyMode(2);
        }
        else {
            // Any other mode saves the pregnancy directly, without the overlap check.
            AppPreferences.getInstance().setMyMode(2);
            recordStore.savePregnancyInfo(pregnancyDate, lastMenstruationDate);
            // PrencyRemindActivity.active is a static flag on that class; when it is set, no
            // second instance is started, and this screen closes either way.
            if (!PrencyRemindActivity.active) {
                Intent intent = new Intent(this, PrencyRemindActivity.class);
                Date date = new Date();
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                Bundle bundle = new Bundle();
                bundle.putString("currentDate", currentDate);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // 销毁
            finish();
        }
    }
}
