/*
 * Cycle calculator screen that loads the stored cycle length and last-period date, lets the user
 * change either on other screens, then shows a result range and saves it. init seeds dayCount and
 * selectedDate from AppPreferences, falls back to the UserProfile when a value is missing, and
 * writes that fallback back. refreshDisplay runs after super.onCreate and uses dateText,
 * dayCountText and periodRecordStore, so those must be set by then. The calc button has two
 * stages: the first press validates and shows calcLayout, and the next press, recognised by
 * calcLayout being visible, saves through CycleDao and finishes.
 */
package com.obdera.med.safe.setting.ui;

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
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.view.ToastHelper;

import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SettingCalculatorActivity extends AppBaseActivity {
	 private TextView titleText;
	    private Button calendarButton;
	    private Button backButton;
	    private Button confirmButton;
	    private TextView dateText;
	    private TextView dayCountText;

	    /**
	     * Cycle length in days; 0 means unset, and refreshDisplay then shows 28天.
	     */
	    private int dayCount;
	    /**
	     * Last-period date string shown in dateText; it is set in init, refreshDisplay,
	     * onActivityResult and validateAndCalculate.
	     */
	    private String selectedDate;
	    private CalendarDao periodRecordStore;
	    private String todayDate;
	    private LinearLayout calcLayout;
	    private Button calcButton;
	    /**
	     * Built during field initialisation, with this activity as its argument, before onCreate
	     * has run.
	     */
	    private HealthDao periodHelper = new HealthDao(this);
	    private UserProfile periodInfo;
	    com.obdera.med.safe.ui.nav.NavClickListener clickListener;
	    private RelativeLayout cycleLayout;
	    private RelativeLayout dayCountLayout;

	    /**
	     * Read from the intent extra named "falg", or -1 when absent; the values 1 and 2 change
	     * button texts and where the screen goes when it closes.
	     */
	    private int flag;
	    /**
	     * Read from the "code" extra and only passed on to CalendarSelectActivity.
	     */
	    private int code;

	    private TextView resultStartText;
	    private TextView resultEndText;

	    @Override
	    protected void setContentView() {
	        setContentView(R.layout.cycle_calculator);
	    }

	    @Override
	    protected void findViews() {
	        titleText = (TextView) findViewById(R.id.tx_title);
	        titleText.setText(R.string.cycle_calculator);

	        backButton = (Button) findViewById(R.id.button_back);
	        backButton.setVisibility(View.VISIBLE);
	        backButton.setOnClickListener(this);

	        dayCountText = (TextView) findViewById(R.id.txt_cycleDayCount);
	        dateText = (TextView) findViewById(R.id.txt_lastMonth);
	        calcLayout = (LinearLayout) findViewById(R.id.calc_layout);
	        resultStartText = (TextView) findViewById(R.id.txt_esrlyDate);
	        resultEndText = (TextView) findViewById(R.id.txt_lastDate);

	        calcButton = (Button) findViewById(R.id.calc_button);
	        calendarButton = (Button) findViewById(R.id.button_calendar);

	    }

	    @Override
	    protected void setListeners() {
	        cycleLayout = (RelativeLayout) findViewById(R.id.share_control);
	        cycleLayout.setVisibility(View.VISIBLE);
	        // Both rows use the NavClickListener built in init; if setListeners ran before init, a
	        // null listener would be set and the rows would not respond.
	        cycleLayout.setOnClickListener(clickListener);
	        dayCountLayout = (RelativeLayout) findViewById(R.id.setting_control);
	        dayCountLayout.setVisibility(View.VISIBLE);
	        dayCountLayout.setOnClickListener(clickListener);

	        calcButton.setOnClickListener(this);
	        calendarButton.setOnClickListener(this);

	    }

	    @Override
	    protected void init() {
	        Date today = new Date();
	        // Formatted in the default locale and time zone; refreshDisplay shows it when no
	        // last-period date is known.
	        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(today);
	        periodRecordStore = new CalendarDao(this.context);
	        periodInfo = periodHelper.getUserProfile();

	        clickListener = new com.obdera.med.safe.ui.nav.NavClickListener();
	        clickListener.setActivity(this);
	        flag = getIntent().getIntExtra("falg", -1);
	        code = getIntent().getIntExtra("code", -1);

	        dayCount = AppPreferences.getInstance().getPHerMenstruationPeriod();
	        selectedDate = AppPreferences.getInstance().getPHerLatestMenstruation();
	        // The profile's getAvatarUrl value is taken and saved only when preferences hold no
	        // date and that value is non-empty, so later visits read it from preferences.
	        if (!UrlUtils.isNotEmpty(selectedDate) && UrlUtils.isNotEmpty(periodInfo.getAvatarUrl())) {
	            selectedDate = periodInfo.getAvatarUrl();
	            AppPreferences.getInstance().setPLatestMenstruation(selectedDate);
	        }
	        // A stored length of 0 counts as unset, so a non-zero profile level is copied in and
	        // persisted; for example, stored 0 with level 30 gives dayCount 30.
	        if (dayCount == 0 && periodInfo.getLevel() != 0) {
	            dayCount = periodInfo.getLevel();
	            AppPreferences.getInstance().setPHerMenstruationPeriod(dayCount);
	        }
	    }

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        refreshDisplay();
	    }

	    // 响应返回按钮
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // With flag 1, back opens ChooseModeActivity before closing; in both cases
	        // super.onKeyDown still runs afterwards.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            if (flag == 1) {
	                startActivity(new Intent(this, ChooseModeActivity.class));
	                this.finish();
	            } else {
	                finish();
	            }
	        }
	        return super.onKeyDown(keyCode, event);
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // data is dereferenced without a check, so a result with code 1 or 2 must carry an
	        // Intent; code 1 carries the chosen date under selectDate.
	        if (resultCode == 1) {
	            selectedDate = data.getStringExtra("selectDate");
	            if (UrlUtils.isNotEmpty(selectedDate)) {
	                dateText.setText(selectedDate);
	                AppPreferences.getInstance().setPHerLatestMenstruation(selectedDate);
	                DateUtil2 dateUtil2 = new DateUtil2();
	                dateUtil2.showPregnancyInfo(selectedDate, selectedDate, resultStartText, resultEndText, this);
	            }
	            // Any new pick hides the old result and resets the button to its first stage, so
	            // the next press validates again.
	            calcLayout.setVisibility(View.GONE);
	            calcButton.setVisibility(View.VISIBLE);
	            calcButton.setText("开始计算");
	        } else if (resultCode == 2) {
	            String selectDayCount = data.getStringExtra("selectDayCount");
	            if (UrlUtils.isNotEmpty(selectDayCount)) {
	                // parseInt throws NumberFormatException on a non-numeric extra; for example,
	                // "30" gives dayCount 30 and the text 30天.
	                int daycount = Integer.parseInt(selectDayCount);
	                dayCountText.setText(daycount + "天");
	                dayCount = daycount;
	                AppPreferences.getInstance().setPHerMenstruationPeriod(daycount);
	            }
	            calcLayout.setVisibility(View.GONE);
	            calcButton.setVisibility(View.VISIBLE);
	            calcButton.setText("开始计算");
	        }
	    }

	    @Override
	    public void onClick(View v) {
	        super.onClick(v);
	        switch (v.getId()) {
	            case R.id.button_back:
	                // The back button always finishes; with flag 1 it first opens
	                // ChooseModeActivity.
	                if (flag == 1) {
	                    startActivity(new Intent(this, ChooseModeActivity.class));
	                }
	                finish();
	                break;

	            case R.id.button_calendar:
	                Intent intent = new Intent(this, CalendarSelectActivity.class);
	                intent.putExtra("falg", flag);
	                intent.putExtra("code", code);
	                // Flag and code are passed on with where=1, and this screen finishes right
	                // after starting the picker.
	                intent.putExtra("where", 1);
	                AppState.setOvulationDay(1);
	                startActivity(intent);
	                finish();
	                break;

	            case R.id.calc_button:
	                // calcLayout's visibility marks the stage: visible means results are on
	                // screen, so this press saves.
	                if (calcLayout.getVisibility() == View.VISIBLE) {
	                    // 保存设置
	                    saveSettings();
	                    finish();
	                    // finish only schedules the close, so MainActivity is still started after
	                    // it.
	                    if (flag == 1) {
	                        startActivity(new Intent(this, MainActivity.class));
	                    }

	                } else {
	                    validateAndCalculate();
	                }
	                break;
	        }
	    }

	    // 验证周期和日期是否有效，并计算
	    private void validateAndCalculate() {
	        // Values are read back from the views, so the check covers what is shown rather than
	        // the fields.
	        selectedDate = dateText.getText().toString();
	        String daycount = dayCountText.getText().toString();

	        // Blank text or the 请选择 placeholder in either view stops here with a failure toast.
	        if (!UrlUtils.isNotEmpty(selectedDate) || !UrlUtils.isNotEmpty(daycount)
	                || selectedDate.equals("请选择") || daycount.equals("请选择")) {
	            new ToastHelper().showToast(this, R.drawable.icon_fail, "请选择周期和最近一次月经时间");
	            return;
	        }

	        calculatePeriod();
	    }

	    // 更新界面显示
	    private void refreshDisplay() {
	        // A length of 0 or below shows the default 28天.
	        dayCountText.setText(dayCount > 0 ? dayCount + "天" : "28天");

	        // 获取回顾日期
	        List<CycleRecord> menstruations = periodRecordStore.getMenstruationDates();
	        // Records are scanned only when more than one exists; the first one
	        // DateCalculator.isReviewDay accepts replaces selectedDate, so a single record keeps
	        // the date from init.
	        if (menstruations.size() > 1) {
	            for (int i = 0; i < menstruations.size(); ++i) {
	                if (DateCalculator.isReviewDay(menstruations.get(i).getRecordDate(), periodRecordStore)) {
	                    selectedDate = menstruations.get(i).getRecordDate();
	                    break;
	                }
	            }
	        }

	        // With no date from preferences, the profile or the records, today's date is shown.
	        if (UrlUtils.isBlank(selectedDate)) {
	            dateText.setText(todayDate);
	        } else {
	            dateText.setText(selectedDate);
	        }
	    }

	    // 显示回顾时间与排卵时间
	    private void calculatePeriod() {
	        // confirmButton is the same view as calcButton, looked up again.
	        confirmButton = (Button) findViewById(R.id.calc_button);
	        calcLayout.setVisibility(View.VISIBLE);
	        String lastTime = dateText.getText().toString();
	        DateUtil2 dateUtil2 = new DateUtil2();
	        // The shown date, not the selectedDate field, is passed as both date arguments.
	        dateUtil2.showPregnancyInfo(lastTime, lastTime, resultStartText, resultEndText, this);
	        if (flag == 1) {
	            confirmButton.setText("设置完成 进入首页");
	        }
	        // Flags 1 and 2 relabel the button for the save stage; any other flag keeps its
	        // current text.
	        switch (flag) {
	            case 1:
	                confirmButton.setText("设置完成 进入首页");
	                break;
	            case 2:
	                confirmButton.setText("添加该预产期信息");
	                break;
	            default:
	                break;
	        }
	    }

	    // 保存周期设置
	    private void saveSettings() {

	        // The saved values come from AppPreferences rather than the screen, and mode 2 is
	        // stored before the save.
	        CycleDao data = new CycleDao(context);
	        String date = AppPreferences.getInstance().getPHerLatestMenstruation();
	        String pre = AppPreferences.getInstance().getPHerPrencyDate();
	        AppPreferences.getInstance().setMyMode(2);
	        data.savePregnancyInfo(pre, date);
	        new ToastHelper().showToast(this, R.drawable.icon_success, "设置已生效");
	    }

	    @Override
	    protected void handleMessage() {
	    }

	    @Override
	    protected void release() {
	    }
}
