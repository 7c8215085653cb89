/*
 * Lets the user create or edit one reminder (time, repeat rule, text, sound and vibrate switches)
 * and stores it through ClockDao as a CareRecord. init reads the launch extras, and findViews
 * builds the form through refreshView. The time popup, AddContentActivity (request 100) and
 * ClockPeroidActivity (request 200) each write back into the shared fields content, repeatDesc,
 * repeatType, isRepeat, startDate and endDate. On save, saveClock builds a record from those
 * fields, runs refreshRemindState to switch it on or off by date rules, inserts or updates it and
 * starts ColockSystemService. Deleting cancels the scheduled broadcast alarm and removes the row.
 */
package com.obdera.med.safe.clock.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.UrlUtils;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.clock.service.ColockSystemService;
import com.obdera.med.safe.base.util.DateUtils;
import com.obdera.med.safe.model2.CareRecord;
import com.obdera.med.safe.popup.PopupHelper;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.view.MessagePopup;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddClockInfoActivity extends AppBaseActivity implements MessagePopup.ConfirmListener {

    /**
     * Time text for a new reminder. It is refreshed each time the time row is tapped and passed to
     * the popup as its starting value.
     */
    private String currentTime;
    private RelativeLayout timeLayout;
    private RelativeLayout repeatLayout;
    private TextView titleText, timeText, repeatText,
            contentText;
    private CheckBox soundCheckBox, vibrateCheckBox;
    /**
     * The sound and vibrate switches use 1 for on and 2 for off. The same codes go into the record
     * and come back from getChecked and getDisplayMode.
     */
    private int soundState = 0;
    private int vibrateState = 0;
    /**
     * Repeat text shown on screen and stored as the record label. A date range is kept as
     * "start至end", the form that refreshRemindState splits on.
     */
    private String repeatDesc = "";
    private String content = "";
    private Button backButton, deleteButton;
    private ClockDao clockManager;
    private AddClockInfoActivity self;
    private TextView saveText;
    private CareRecord clockInfo;
    private DateFormat dateFormat;
    /**
     * Launch mode from the "flag" extra. A value of 2 edits the record in clockInfo; any other
     * value (1 from the list screen, -1 when absent) adds a new one.
     */
    private int flag;
    private int repeatType;
    /**
     * Weekday names returned by ClockPeroidActivity, kept in the order received; buildRepeatText
     * turns them into repeatDesc.
     */
    private ArrayList<String> weekdays;
    /**
     * Range bounds from ClockPeroidActivity. When both are non-blank, the reminder is a custom
     * range.
     */
    private String startDate;
    private String endDate;
    private final int statusDisabled = 2;
    private final int statusEnabled = 1;
    private final int repeatOff = 2;
    private final int repeatOn = 1;
    /**
     * The record's own date, parsed as yyyy-MM-dd by refreshRemindState. It is left unchanged when
     * the record has no date.
     */
    private Date eventDate;
    private UserProfile user;
    private String todayText;
    private int calendarType;
    private String defaultDate;
    /**
     * Repeat switch, taken from ClockPeroidActivity or from the stored record's active value.
     * refreshRemindState applies its seven-day rule to a type 1 record only when this is 2.
     */
    private int isRepeat;
    private final int modeSingle = 2;
    private final int modeMulti = 1;
    private final int typeDaily = 2;
    private final int typeWeekly = 1;
    private final int typeCustom = 2;
    private final int typeRange = 3;
    private final int flagOn = 1;
    private final int flagOff = 2;
    private ImageView photoView;
    private RelativeLayout contentLayout;
    private LinearLayout deleteLayout1;

    /**
     * 刷新用药提醒信息
     */
    private void refreshRemindState(CareRecord clockInfo) {
        // Switches the record on or off by comparing today with an end date chosen by its repeat
        // type. It handles only type 3 (date range), type 1 with active 2, and type 2 (period or
        // pregnancy calendar); other types pass through unchanged. Each enable or disable writes
        // the record through updateClockInfoById at once, and a date string that fails to parse
        // only prints a stack trace.
        try {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            calendarType = AppPreferences.getInstance().getMyMode();
            String selectTime = clockInfo.getTitle();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());

            // The title holds the alarm time as hour:minute, and c becomes that time today with
            // seconds and milliseconds cleared. For example, "08:30" gives today at 08:30:00.000,
            // so c earlier than now means today's alarm has already passed.
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectTime.split(":")[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(selectTime.split(":")[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // This local shadows the repeatType field, so the type is read from the record passed
            // in.
            final int repeatType = clockInfo.getRepeat(); // 一般为重复提醒、单次提醒、自定义提醒
            // The remark can hold an explicit end date for a range; when it is empty, the end date
            // is taken from the label below.
            String labelTime = clockInfo.getRemark();
            // 根据设置的日期当天的时间控制该记录
            String visitDate = clockInfo.getDate();
            Date date = DateUtils.getToday();
            // The user profile supplies getLevel, used below as the number of days added to
            // eventDate in calendar mode 1.
            user = new UserInfoDao(self).loadUserInfo();

            if (dateFormat != null && visitDate != null) {
                eventDate = dateFormat.parse(visitDate);// 自定义的起始时间
            }
            if (repeatType == 3) {// 自定义提醒 :比如来访提醒
                String lableInfo = clockInfo.getLabel();

                // A range label reads "start至end", as built in onActivityResult. The part after 至
                // becomes the end date unless the remark already gave one.
                if (lableInfo.contains("至")) {
                    String[] fromToDate = lableInfo.split("至");
                    if (!UrlUtils.isNotEmpty(labelTime)) {
                        labelTime = fromToDate[1];
                    }
                }
                if (dateFormat != null && UrlUtils.isNotEmpty(labelTime)) {
                    Date endDate = dateFormat.parse(labelTime);

                    // A today after the end date disables the record. On the end date itself it
                    // disables only once the alarm time has passed, so the last day still rings.
                    if (date.compareTo(endDate) > 0) {
                        // 当前日期已超过结束日期则关闭提醒
                        disableClock(clockInfo);
                    }

                    if ((c.getTimeInMillis() < System.currentTimeMillis())
                            && (date.compareTo(endDate) == 0)) {
                        disableClock(clockInfo);
                    }
                }
            }
            // 单次提醒超过7天后关闭
            if (repeatType == 1 && clockInfo.getActive() == 2) {
                // If daysBetween reports 8 days from eventDate to today, the record is disabled,
                // while 7 keeps it. This branch only ever disables.
                int days = DateUtils.daysBetween(eventDate, date);
                if (days > 7) {
                    disableClock(clockInfo);
                }
            }

            // 计算，一般用药提醒
            if (repeatType == 2) {

                if (dateFormat != null && date != null) {
                    todayText = dateFormat.format(date);
                }
                String note_date = "";
                // 获取怀孕日期，与今天比较，大于今天关闭
                CalendarDao st = new CalendarDao(self);
                // The end date comes from the first stored pregnancy record. With none, note_date
                // stays empty and the pregnancy rule below is skipped.
                if (st.getPregnancyInfos().size() != 0) {
                    DateRecord record = (DateRecord) st.getPregnancyInfos().get(0);
                    note_date = record.getEndDate();

                }
                int length = user.getLevel();
                // calendarType comes from AppPreferences.getMyMode. In mode 2, 孕期 labels follow
                // the pregnancy end date and 月经期 or 安全期 labels are switched off. Mode 1 is the
                // reverse, and its end date is eventDate plus the user level in days.
                if (calendarType == 2) {
                    if (clockInfo.getLabel().contains("孕期") && (UrlUtils.isNotEmpty(note_date))) {
                        // The pregnancy end date is stored in a different pattern, yyyy年MM月dd日,
                        // from the yyyy-MM-dd used for record dates.
                        SimpleDateFormat pregMethodSdf = new SimpleDateFormat("yyyy年MM月dd日");// 以怀孕周方式计算
                        Date dates = pregMethodSdf.parse(note_date);
                        if (dates != null) {
                            // Each later check can override an earlier one. The second if/else
                            // enables again only a record that has not passed its end date.
                            if (date.compareTo(dates) > 0) {
                                // 一旦超过监护结束日期 没有预约则自动不再提醒
                                disableClock(clockInfo);
                            } else {
                                enableClock(clockInfo);
                            }

                            if ((c.getTimeInMillis() < System.currentTimeMillis())
                                    && (date.compareTo(dates) == 0)) {
                                disableClock(clockInfo);
                            } else if (date.compareTo(dates) <= 0) {
                                enableClock(clockInfo);
                            }
                        }
                    }

                    // This runs after the pregnancy check, so these labels end up disabled in mode
                    // 2 whatever was decided above.
                    if ((clockInfo.getLabel().contains("月经期")) || (clockInfo.getLabel().contains("安全期"))
                            || (clockInfo.getLabel().contains("安全期"))) {
                        disableClock(clockInfo);
                    }
                } else if (calendarType == 1) {// 以生理周期计算提醒
                    if ((clockInfo.getLabel().contains("月经期")) || (clockInfo.getLabel().contains("安全期"))
                            || (clockInfo.getLabel().contains("安全期"))) {
                        // For example, a level of 28 gives an end date 28 days after eventDate. A
                        // zero level or a missing eventDate leaves the record untouched.
                        if (eventDate != null && length != 0) {
                            Date dates = DateUtils.addDays(eventDate, length);
                            if (date != null && dates != null) {
                                if (date.compareTo(dates) > 0) {
                                    // 一旦超过监护结束日期 没有预约则自动不再提醒
                                    disableClock(clockInfo);
                                } else {
                                    enableClock(clockInfo);
                                }

                                if ((c.getTimeInMillis() < System.currentTimeMillis())
                                        && (date.compareTo(dates) == 0)) {
                                    disableClock(clockInfo);
                                } else if (date.compareTo(dates) <= 0) {
                                    enableClock(clockInfo);
                                }
                            }
                        }
                    }

                    // Labels containing 孕期 are always disabled in mode 1.
                    if (clockInfo.getLabel().contains("孕期")) {
                        disableClock(clockInfo);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets priority and checked to 2 and persists at once. Checked is the same field refreshView
     * reads back as the sound switch, so a disabled record reopens with sound unticked.
     */
    private void disableClock(CareRecord clockInfo) {
        clockInfo.setPriority(statusDisabled);
        clockInfo.setChecked(repeatOff);
        clockManager.updateClockInfoById(clockInfo);
    }

    /**
     * Counterpart of disableClock, using the value 1 for both fields.
     */
    private void enableClock(CareRecord clockInfo) {
        clockInfo.setPriority(statusEnabled);
        clockInfo.setChecked(repeatOn);
        clockManager.updateClockInfoById(clockInfo);
    }

    private void refreshView() {
        // Reads flag, clockInfo and currentTime, which init sets, so init must have run before
        // findViews calls this. In edit mode with a null record, nothing is filled in.
        if (flag == 2) {
            if (clockInfo != null) {
                repeatDesc = clockInfo.getLabel();
                repeatType = clockInfo.getRepeat();
                soundState = clockInfo.getChecked();
                vibrateState = clockInfo.getDisplayMode();
                isRepeat = clockInfo.getActive();

                timeText.setText(clockInfo.getTitle());
                content = clockInfo.getContent();
                contentText.setText(content);
                // Text of 15 or more characters shows only its first 15 plus "...", so 20
                // characters show 15 followed by "...". The field content keeps the full text for
                // saving.
                if (content.length() >= 15) {
                    contentText.setText(content.substring(0, 15) + "..."); // 截取0-15个字符串显示
                }
                repeatText.setText(repeatDesc);
                deleteLayout1.setVisibility(View.VISIBLE);
                // Codes other than 1 and 2 leave the checkbox as the layout set it.
                if (soundState == 1) {
                    soundCheckBox.setChecked(true);
                } else if (soundState == 2) {
                    soundCheckBox.setChecked(false);
                }
                if (vibrateState == 1) {
                    vibrateCheckBox.setChecked(true);
                } else if (vibrateState == 2) {
                    vibrateCheckBox.setChecked(false);
                }

                titleText.setText("修改闹钟提醒");
            }
        } else {
            // Add-mode defaults are the label 工作日, repeat type 1, repeat switch 1 and both
            // switches on. The label matches what buildRepeatText gives for Monday to Friday.
            deleteLayout1.setVisibility(View.GONE);
            titleText.setText("添加闹钟提醒");
            timeText.setText(currentTime);
            repeatDesc = "工作日";
            repeatText.setText(repeatDesc);
            isRepeat = 1;
            repeatType = 1;
            soundState = 1;
            vibrateState = 1;
            soundCheckBox.setChecked(true);
            vibrateCheckBox.setChecked(true);
        }
    }

    private void saveClock() {
        // Both checks return before anything is stored, leaving the screen open.
        if (!UrlUtils.isNotEmpty(content)) {
            ToastUtil.show(this.getApplicationContext(),
                    this.getResources().getString(R.string.clock_add_content));
            return;
        }
        if (!UrlUtils.isNotEmpty(repeatDesc)) {
            ToastUtil.show(this.getApplicationContext(), "请选择周期");
            return;
        }
        // Every field comes from the form state. defaultDate was captured in init, so the record's
        // date is the day the screen opened.
        CareRecord newClockInfo = new CareRecord(0, repeatType, repeatDesc, soundState, vibrateState, isRepeat,
                defaultDate, timeText.getText().toString().trim(), content, startDate, endDate, 1);
        // This runs before the write below, so the on/off state it sets is part of what gets
        // stored.
        refreshRemindState(newClockInfo);
        // An edit keeps the existing kind, so the update hits the same row and the alarm request
        // code stays the same. An insert takes its kind from the returned id.
        if (flag == 2 && self.clockInfo != null) {
            newClockInfo.setKind(self.clockInfo.getKind());
            clockManager.updateClockInfoById(newClockInfo);
            ToastUtil.show(this.getApplicationContext(),
                    this.getResources().getString(R.string.clock_update_success));
        } else {
            int id = clockManager.insertClockInfo(newClockInfo);
            newClockInfo.setKind(id);
            ToastUtil.show(this.getApplicationContext(),
                    this.getResources().getString(R.string.clock_add_success));
        }

        // The service is started only after the row has been written.
        Intent serviceIntent = new Intent(this.getApplicationContext(), ColockSystemService.class);
        this.startService(serviceIntent);
        Intent data = new Intent();
        // The result carries the record received at launch, which is null in add mode.
        // ClockListActivity reloads on any result regardless.
        data.putExtra("clockInfo", clockInfo);
        this.setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Concatenates names in list order with no separator, so [周一, 周三] gives 周一周三. Exactly the five
     * weekday names give 工作日 and all seven give 每天; the size checks stop duplicates or extra days
     * from matching.
     */
    private void buildRepeatText() {
        repeatDesc = "";
        for (int i = 0; i < weekdays.size(); i++) {
            repeatDesc += weekdays.get(i);
        }
        if ((weekdays.size() == 5) && (weekdays.contains("周一")) && (weekdays.contains("周二"))
                && (weekdays.contains("周三")) && (weekdays.contains("周四")) && (weekdays.contains("周五"))) {
            repeatDesc = "工作日";
        }
        if ((weekdays.size() == 7) && (weekdays.contains("周一")) && (weekdays.contains("周二"))
                && (weekdays.contains("周三")) && (weekdays.contains("周四")) && (weekdays.contains("周五"))
                && (weekdays.contains("周六")) && (weekdays.contains("周日"))) {
            repeatDesc = "每天";
        }
    }

    @Override
    protected void findViews() {
        // The back button and save text get their listener here; the rest are wired in
        // setListeners.
        backButton = (Button) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        saveText = (TextView) this.findViewById(R.id.tv_save);
        saveText.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(this);
        saveText.setText("保存");
        titleText = (TextView) this.findViewById(R.id.tv_title);
        timeLayout = (RelativeLayout) this.findViewById(R.id.rl_clock_time);
        repeatLayout = (RelativeLayout) this.findViewById(R.id.rl_clock_repeat);
        soundCheckBox = (CheckBox) this.findViewById(R.id.cb_clock_sound);
        vibrateCheckBox = (CheckBox) this.findViewById(R.id.cb_clock_vibrate);
        timeText = (TextView) this.findViewById(R.id.tv_clock_time);
        repeatText = (TextView) this.findViewById(R.id.tv_clock_repeat);
        contentText = (TextView) this.findViewById(R.id.tv_clock_content);
        photoView = (ImageView) this.findViewById(R.id.bigphoto1);
        contentLayout = (RelativeLayout) this.findViewById(R.id.rl_clock_content);
        this.deleteLayout1 = (LinearLayout) this.findViewById(R.id.ll_delete);
        deleteButton = (Button) this.findViewById(R.id.delete_clock);
        // 删除按钮
        refreshView();
    }

    @Override
    protected void handleMessage() {

    }

    @Override
    protected void init() {
        self = this;
        // An absent flag reads as -1, which refreshView treats as add mode.
        flag = getIntent().getIntExtra("flag", -1);

        clockManager = new ClockDao(self);
        currentTime = com.obdera.med.safe.date.DateUtils.formatShortTime(true);
        weekdays = new ArrayList<String>(30);
        defaultDate = DateUtils.getCurrentDateString();
        // This is null when the screen is launched for a new reminder.
        clockInfo = (CareRecord) getIntent().getSerializableExtra("clockInfo");
        String model = Build.MODEL;
        if (!UrlUtils.isBlank(model)) {
            // The startsWith test implies the contains test, so only models beginning with MI or
            // mi get the warning toast.
            if ((model.contains("MI") || model.contains("mi")) && (model.startsWith("MI") || model.startsWith("mi"))) {
                ToastUtil.show(AddClockInfoActivity.this, "MIUI系统可能会造成提醒时间延误   ˆ_ˆ");
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // AddContentActivity returns code 1 with the text; any other code leaves content as it
            // was.
            case 100:
                if (resultCode == 1) {
                    content = data.getStringExtra("text");
                    if (UrlUtils.isNotEmpty(content)) {
                        contentText.setText(content);
                        if (content.length() >= 15) {
                            contentText.setText(content.substring(0, 15) + "..."); // 截取0-15个字符串显示
                        }
                    }

                }
                break;
            case 200:
                // ClockPeroidActivity returns code 2, so data is read only for that code.
                if (resultCode == 2) {
                    Bundle extras = data.getExtras();
                    isRepeat = extras.getInt("isrepeat");
                    repeatType = extras.getInt("type");
                    // The weekday list replaces repeatDesc first. A non-blank start and end then
                    // overwrite it as "start至end", which refreshRemindState later splits on 至.
                    weekdays = extras.getStringArrayList("list");
                    if (weekdays != null) {
                        buildRepeatText();
                    }
                    startDate = extras.getString("start");
                    endDate = extras.getString("end");
                    if (!UrlUtils.isBlank(startDate) && !UrlUtils.isBlank(endDate)) {
                        repeatDesc = startDate + "至" + endDate;
                    }
                    repeatText.setText(repeatDesc);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            // A checkbox click arrives after the box has toggled, so isChecked already shows the
            // new state.
            case R.id.cb_clock_sound:
                if (soundCheckBox.isChecked()) {
                    soundState = 1;
                } else {
                    soundState = 2;
                }
                break;
            case R.id.cb_clock_vibrate:
                if (vibrateCheckBox.isChecked()) {
                    vibrateState = 1;
                } else {
                    vibrateState = 2;
                }
                break;
            case R.id.tv_save:
                // saveClock replaces this result with one that carries data when it completes.
                setResult(RESULT_OK);
                saveClock();

                break;

            case R.id.delete_clock:
            case R.id.ll_delete:
                // refreshView shows the delete row only in edit mode, which is when clockInfo is
                // set.
                AlarmManager am = (AlarmManager) this.getApplicationContext().getSystemService(
                        this.ALARM_SERVICE);
                // The PendingIntent must match the one ColockSystemService scheduled: a broadcast
                // with this action and the clock's kind as request code. Extras are not part of
                // the match.
                Intent alarmIntent = new Intent("com.obdera.med.safe.service.action.PROCESS_ALARM");
                alarmIntent.putExtra("id", clockInfo.getKind());
                alarmIntent.putExtra("cmd", "clock");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, clockInfo.getKind(), alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(pendingIntent);
                // No result is set here; ClockListActivity reloads on any result code.
                clockManager.deleteClockById(clockInfo.getKind());
                Toast.makeText(
                        this.getApplicationContext(),
                        this.getResources().getString(
                                R.string.clock_delete_success), Toast.LENGTH_SHORT).show();
                this.finish();
                break;
            case R.id.rl_clock_repeat:
                // The current description, type and repeat switch seed the picker, and its answer
                // comes back with request 200.
                intent = new Intent(this, ClockPeroidActivity.class);
                intent.putExtra("str", "" + repeatDesc);
                intent.putExtra("type", repeatType);
                intent.putExtra("isrepeat", isRepeat);
                startActivityForResult(intent, 200);
                break;

            case R.id.rl_clock_content:
            case R.id.tv_clock_content:
                // The current text seeds the editor, and its answer comes back with request 100.
                intent = new Intent(this, AddContentActivity.class);
                intent.putExtra("text1", "" + content);
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_clock_time:
                // The popup opens at the current time, not at the time already shown.
                currentTime = com.obdera.med.safe.date.DateUtils.formatShortTime(true);
                pickImage(currentTime);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen without saving anything.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_add_clock_info);

    }

    @Override
    protected void setListeners() {
        // The back and save listeners were already set in findViews.
        contentLayout.setOnClickListener(self);
        soundCheckBox.setOnClickListener(self);
        vibrateCheckBox.setOnClickListener(self);
        deleteLayout1.setOnClickListener(self);
        deleteButton.setOnClickListener(self);
        timeLayout.setOnClickListener(self);
        repeatLayout.setOnClickListener(self);
        contentText.setOnClickListener(self);
    }

    @Override
    public void onTimeSelected(String time) {
        // Only text containing ":" is accepted, since refreshRemindState splits the time on it.
        if (UrlUtils.isNotEmpty(time) && time.contains(":")) {
            timeText.setText(time);
        }

    }

    /**
     * Shows the time popup anchored on rl_addclock_time; the chosen time comes back through
     * onTimeSelected.
     */
    private void pickImage(String time) {
        PopupHelper popupHelper = new PopupHelper();
        View parentView = findViewById(R.id.rl_addclock_time);
        popupHelper.showMessagePopup(AddClockInfoActivity.this, time, parentView, this, photoView);
    }
}
