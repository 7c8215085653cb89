/*
 * A settings screen for period mode that shows the last period date, cycle length and period
 * length from AppState, plus the temperature reminder time from AppPreferences. onCreate and
 * onRestart refill these fields and record today's date, so values edited on the screens it opens
 * appear on return. Taps on the rows start SettingRiLiList or CalendarModifyActivity. Tapping the
 * time opens a popup whose onTimeSelected callback saves and shows a time containing ":". The back
 * button or any key press goes to ChooseModeActivity and finishes this screen.
 */
package com.obdera.med.safe.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.model2.CareRecord;
import com.obdera.med.safe.popup.PopupHelper;
import com.obdera.med.safe.setting.ui.SettingRiLiList;
import com.obdera.med.safe.view.MessagePopup;

import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 经期模式的设置界面，包括体温提醒
 */
public class PreSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        MessagePopup.ConfirmListener {
    TextView periodDurationText; //经期长度
    TextView cycleDateText; //经期日期
    TextView cycleDaysText; //周期天数
    private TextView periodHintText; //修改的提示字样
    private TextView cycleHintText; //修改的提示字样
    TextView reminderTimeText;//提醒时间文本
    private RelativeLayout calendarLayout;//经期布局
    private RelativeLayout periodLayout;//经期时长布局
    private RelativeLayout cycleLayout;//周期布局
    CheckBox toggleCheckBox;//复选框
    private Button reminderButton;//提醒按钮
    private Button backButton;
    private ImageView qrCodeImage;
    UserInfoDao userDao;
    ClockDao reminderService2;
    CalendarDao recordDao;
    private ClockDao reminderService;
    /**
     * Starts as an empty record; refreshViews replaces it with the record ClockDao returns for the
     * temperature-reminder text.
     */
    CareRecord reminderData = new CareRecord();
    private TextView modeTitleText; //经期模式
    /**
     * Today's date as yyyy-MM-dd, set in onCreate and onRestart; sent to CalendarModifyActivity
     * when no period date has been chosen yet.
     */
    String currentDate;
    int mode;
    /**
     * Cached reminder time; onClick re-reads it from AppPreferences before opening the popup.
     */
    String reminderTime;
    String periodStartText, periodLengthText, cycleLengthText;
    /**
     * Built at field initialisation, so it already exists when setListeners attaches it to
     * reminderButton.
     */
    private View.OnClickListener saveClickListener = new PreSetSaveListener(
            this);

    public PreSetActivity() {
        mode = 1;
    }

    @Override
    protected void findViews() {
        // Only some views are looked up here; the calendar and circle rows, back button and title
        // are found in setListeners instead.
        cycleDateText = (TextView) findViewById(R.id.tv_calendar);
        cycleDaysText = (TextView) findViewById(R.id.tv_circle);
        periodDurationText = (TextView) findViewById(R.id.tv_period);
        periodLayout = (RelativeLayout) findViewById(R.id.rl_period);
        toggleCheckBox = (CheckBox) findViewById(R.id.cb_toggle);
        reminderTimeText = (TextView) findViewById(R.id.reminderTimeTv);
        reminderButton = (Button) findViewById(R.id.clockBtn);
        qrCodeImage = (ImageView) findViewById(R.id.qrcode_img);
        cycleHintText = (TextView) findViewById(R.id.tv_circletxt);
        periodHintText = (TextView) findViewById(R.id.tv_periodtxt);
    }

    @Override
    protected void init() {
        // Each DAO gets this activity as its context.
        userDao = new UserInfoDao(this);
        reminderService2 = new ClockDao(this);
        recordDao = new CalendarDao(this);

    }

    @Override
    protected void handleMessage() {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Black marks the reminder time as active; opaque grey 0xffadadad marks it as switched
        // off.
        if (isChecked) {
            reminderTimeText.setTextColor(Color.BLACK);
        } else {
            reminderTimeText.setTextColor(0xffadadad);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch below only handles this screen's ids.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            // The "select" extra is what tells the two rows apart: 3 from this row, 2 from the
            // circle row.
            case R.id.tv_period: //点击周期长度触发的事件
            case R.id.rl_period:
                intent = new Intent(this, SettingRiLiList.class);
                intent.putExtra("select", 3);
                startActivity(intent);

                break;
            case R.id.tv_circle:    //点击经期长度触发的事件
            case R.id.rl_circle:
                intent = new Intent(this, SettingRiLiList.class);
                intent.putExtra("select", 2);
                startActivity(intent);
                break;
            // Finishing after starting ChooseModeActivity removes this screen from the back stack.
            case R.id.bt_back://点击切换模式后的界面
                intent = new Intent(this, ChooseModeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_calendar:
            case R.id.tv_calendar:
                intent = new Intent(this, CalendarModifyActivity.class);
                // refreshViews writes this placeholder when no period date is stored. So a label
                // other than the placeholder holds a real date and is passed on; otherwise today's
                // date is sent.
                if (!cycleDateText.getText().toString().trim().equals("点击后选择")) {
                    intent.putExtra("modifyDate", cycleDateText.getText().toString().trim());
                } else {
                    intent.putExtra("modifyDate", currentDate);
                }
                startActivity(intent);
                break;
            case R.id.reminderTimeTv:

                // Re-read so the popup starts from the latest saved time, not the value cached at
                // the last refresh.
                reminderTime = AppPreferences.getInstance().getFReminderTime();
                showQrCode(reminderTime);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshViews uses the views, so it runs only after super.onCreate, where they are
        // expected to be found already.
        refreshViews();
        updateCurrentDate();
    }

    /*
     * 按键时回到选择模式界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code takes this path, not only back; the base result is still returned after
        // finish.
        Intent intent = new Intent(PreSetActivity.this, ChooseModeActivity.class);
        startActivity(intent);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Picks up values changed in SettingRiLiList or CalendarModifyActivity when the user
        // returns to this screen.
        refreshViews();
        updateCurrentDate();
        super.onRestart();
    }

    @Override
    protected void release() {
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_premode);
    }

    @Override
    protected void setListeners() {
        reminderButton.setOnClickListener(saveClickListener);
        periodDurationText.setOnClickListener(this);
        cycleDaysText.setOnClickListener(this);
        cycleDateText.setOnClickListener(this);
        periodLayout.setOnClickListener(this);
        modeTitleText = (TextView) findViewById(R.id.mode_title);
        modeTitleText.setText("经期模式");
        backButton = (Button) findViewById(R.id.bt_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        calendarLayout = (RelativeLayout) findViewById(R.id.rl_calendar);
        calendarLayout.setOnClickListener(this);
        cycleLayout = (RelativeLayout) findViewById(R.id.rl_circle);
        cycleLayout.setOnClickListener(this);
        // Looked up again here so the time label can open the popup when tapped.
        reminderTimeText = (TextView) findViewById(R.id.reminderTimeTv);
        reminderTimeText.setOnClickListener(this);
        // onCheckedChanged only recolours the time label; the separate click listener below also
        // receives this activity.
        toggleCheckBox.setOnCheckedChangeListener(this);

        // 给CheckBox设置事件监听
        toggleCheckBox.setOnClickListener(new PreSetCycleToggleListener(this));
    }

    @SuppressLint("ResourceAsColor")
    private void refreshViews() {
        // A fresh ClockDao on every refresh; the record is fetched by its text, not by an id.
        reminderService = new ClockDao(this);
        reminderData = reminderService.getRecordByText("体温提醒");
        reminderTime = AppPreferences.getInstance().getFReminderTime();
        reminderTimeText.setText(reminderTime);
        // A null or blank stored date shows the placeholder in the hint colour; otherwise the
        // stored string is shown as is.
        if (AppState.getLastPeriodDate() == null || TextDateUtils.isBlank(AppState.getLastPeriodDate())) {
            cycleDateText.setText("点击后选择");
            cycleDateText.setTextColor(getResources().getColor(R.color.select_hint_color));
        } else {
            cycleDateText.setText("" + AppState.getLastPeriodDate());

        }
        // Zero means not set, so a hint string replaces the number and the suffix label is hidden.
        // For example, a length of 28 shows "28" with the suffix visible.
        if (AppState.getCycleLength() == 0) {
            cycleDaysText.setHint(getResources().getString(R.string.selecthint));
            cycleHintText.setVisibility(View.GONE);
            cycleDaysText.setTextColor(getResources().getColor(R.color.select_hint_color));
        } else {
            cycleHintText.setVisibility(View.VISIBLE);
            cycleDaysText.setText("" + AppState.getCycleLength());
        }
        // Same rule as the cycle length: zero shows the hint and hides the suffix label.
        if (AppState.getPeriodLength() == 0) {
            periodHintText.setVisibility(View.GONE);
            periodDurationText.setHint(getResources().getString(R.string.selecthint));
            periodDurationText.setTextColor(getResources().getColor(R.color.select_hint_color));
        } else {
            periodDurationText.setText("" + AppState.getPeriodLength());
            periodHintText.setVisibility(View.VISIBLE);
        }


    }

    private void updateCurrentDate() {
        // Uses the default locale and time zone, giving a ten-character date string.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = df.format(new Date());
    }

    @Override
    public void onTimeSelected(String timeStr) {
        // Empty strings and strings without ":" leave both the preference and the label unchanged.
        // A string such as "08:30" is saved and shown.
        if (UrlUtils.isNotEmpty(timeStr) && timeStr.contains(":")) {
            AppPreferences.getInstance().setFReminderTime(timeStr);
            reminderTimeText.setText(timeStr);
        }
    }

    private void showQrCode(String timeStr){
        // The popup is anchored to the ll_set_reminder view and reports back through this activity
        // as its ConfirmListener.
        new PopupHelper().showMessagePopup(this,timeStr,findViewById(R.id.ll_set_reminder),this,qrCodeImage);
    }
}
