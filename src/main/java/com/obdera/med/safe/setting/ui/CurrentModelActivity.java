/*
 * Lets the user choose between mode 1, shown by the CycleCardView panel, and mode 2, shown by the
 * PregnancyListView panel, and saves the choice with AppPreferences.setMyMode. onResume reads the
 * saved mode, and switchView puts the matching panel into contentContainer. The two mode buttons
 * swap panels directly, and the visible indicator icon, not currentMode, records which panel is on
 * screen. The close label runs confirmMode, which checks the shown mode, then saves it, broadcasts
 * the refreshCalendar action and finishes. Back broadcasts the same action without saving.
 */
package com.obdera.med.safe.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.AppBaseActivity;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.dialog.CycleCardView;
import com.obdera.med.safe.dialog.PregnancyListView;
import com.obdera.med.safe.user.entity.UserProfile;
import com.obdera.med.safe.view.ToastHelper;

import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 模式选择
 */
public class CurrentModelActivity extends AppBaseActivity {
    private Context context;
    private TextView titleView;
    private CalendarDao cycleRecords;
    private View normalModeButton;
    private View periodModeButton;
    private LinearLayout contentContainer;
    private CycleCardView normalModeView;
    private PregnancyListView periodModeView;
    private ImageView normalIndicator;
    private ImageView periodIndicator;
    private Button confirmButton;
    private TextView saveButton;
    /**
     * Holds the saved mode read in onResume. Only 1 and 2 show a panel; any other value leaves the
     * container as it was.
     */
    private int currentMode;
    private ToastHelper tipDialog;

    private boolean hasRecords() {
        if (cycleRecords.getPregnancyInfos().size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Reads the stored profile on each call. The avatar URL, level and age must each pass
     * UrlUtils.isNotEmpty; level and age are first turned into strings.
     */
    private boolean isInfoComplete() {
        UserProfile profile = new UserInfoDao(this).readUserInfo();
        String avatarUrl = profile.getAvatarUrl();
        String level = String.valueOf(profile.getLevel());
        String age = String.valueOf(profile.getAge());
        if (!UrlUtils.isNotEmpty(age)
                || !UrlUtils.isNotEmpty(avatarUrl)
                || !UrlUtils.isNotEmpty(level)) {
            return false;
        }
        return true;
    }


    // 确认模式
    private void confirmMode() {
        // The branch depends on which indicator is visible; switchView and onClick keep the two
        // indicators exclusive. If neither is visible, nothing happens.
        if (normalIndicator.getVisibility() == View.VISIBLE) {
            // 普通模式页面，如果信息不完整或孕期未结束，提示设置经期信息
            if (!isInfoComplete() || normalModeView.getStateTwoView().getVisibility() == View.VISIBLE) {
                tipDialog.showToast(CurrentModelActivity.this, R.drawable.safe_error,
                        "请点击“孕期已结束”并设置经期信息");

            } else {
                // Saving, broadcasting and finishing happen only on success, so a refused choice
                // keeps the user on this screen with the earlier mode still stored.
                AppPreferences.getInstance().setMyMode(1);
                Intent intentSend = new Intent("com.obdera.med.safe.refreshCalendar");
                context.sendBroadcast(intentSend);
                finish();
            }


        } else if (periodIndicator.getVisibility() == View.VISIBLE) {
            // 孕期模式页面，如果没有预产期记录，提示添加
            if (!hasRecords()) {
                tipDialog.showToast(CurrentModelActivity.this, R.drawable.safe_error,
                        "请点击“添加孕期模式”添加预产期信息");
            } else {
                // 孕期模式页面，如果超出280天，提示重新设置
                Date nowdate = new Date();
                // Today's date as yyyy-MM-dd, the same form the record's end date is turned into
                // below.
                String beginDate = new SimpleDateFormat("yyyy-MM-dd").format(nowdate);

                // Only the first pregnancy record is checked; hasRecords has already made sure the
                // list is not empty.
                String endDate = cycleRecords.getPregnancyInfos().size() != 0 ? ((DateRecord) cycleRecords
                        .getPregnancyInfos().get(0)).getEndDate() : "";
                // The three replaces turn a date written with 年, 月 and 日 into dashes. For example,
                // Y年M月D日 becomes Y-M-D, matching beginDate's pattern.
                endDate = endDate.replace("年", "-");
                endDate = endDate.replace("月", "-");
                endDate = endDate.replace("日", "");
                // Signed day count between the end date and today. The int cast keeps the sign, so
                // only a count above 280 refuses the choice; 280 itself passes.
                long daysBetween = DateCalculator.signedDaysBetween(endDate,
                        beginDate);
                if ((int) daysBetween > 280) {
                    tipDialog.showToast(CurrentModelActivity.this, R.drawable.safe_error,
                            "不在你的预产期，请重新设置！");
                } else {
                    AppPreferences.getInstance().setMyMode(2);
                    Intent intentSend = new Intent("com.obdera.med.safe.refreshCalendar");
                    context.sendBroadcast(intentSend);
                    finish();
                }
            }
        }
    }

    // 切换显示
    private void switchView() {
        // Does the same view swap as the two mode buttons in onClick, so case 1 and case 2 have to
        // stay in step with those branches.
        switch (currentMode) {
            case 1:
                // 显示普通模式页面
                contentContainer.removeAllViews();
                contentContainer.addView(normalModeView.getRootView());
                normalModeView.refresh();
                normalIndicator.setVisibility(View.VISIBLE);
                periodIndicator.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // 显示孕期模式页面
                contentContainer.removeAllViews();
                contentContainer.addView(periodModeView.getRootView());
                periodModeView.refresh();
                periodIndicator.setVisibility(View.VISIBLE);
                normalIndicator.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        normalModeButton = findViewById(R.id.normal_button);
        periodModeButton = findViewById(R.id.period_button);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        normalIndicator = (ImageView) findViewById(R.id.normal_mode);
        periodIndicator = (ImageView) findViewById(R.id.period_mode);
        confirmButton = (Button) findViewById(R.id.label_close);
        confirmButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("首页周期模式");
        saveButton = (TextView) findViewById(R.id.right_text_button);
        saveButton.setText("保存");
        saveButton.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        cycleRecords = new CalendarDao(context);
        normalModeView = new CycleCardView(context);
        periodModeView = new PregnancyListView(context);
        tipDialog = new ToastHelper();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.normal_button) {
            contentContainer.removeAllViews();
            contentContainer.addView(normalModeView.getRootView());
            normalModeView.refresh();
            normalIndicator.setVisibility(View.VISIBLE);
            periodIndicator.setVisibility(View.INVISIBLE);
        } else if (id == R.id.period_button) {
            contentContainer.removeAllViews();
            contentContainer.addView(periodModeView.getRootView());
            periodModeView.refresh();
            periodIndicator.setVisibility(View.VISIBLE);
            normalIndicator.setVisibility(View.INVISIBLE);
        } else if (id == R.id.label_close) {
            confirmMode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Back sends the refresh broadcast and finishes without saving the mode, then still passes the
     * key event to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intentSend = new Intent("com.obdera.med.safe.refreshCalendar");
            context.sendBroadcast(intentSend);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the saved mode on every resume, so a panel the user switched to but did not
        // confirm goes back to the saved one on return.
        currentMode = AppPreferences.getInstance().getMyMode();
        switchView();
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_current_mode);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        normalModeButton.setOnClickListener(this);
        periodModeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
}
