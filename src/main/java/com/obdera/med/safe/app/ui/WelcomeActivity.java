/*
 * Splash screen that shows today's date. When the splash ends, it asks for privacy consent if none
 * is stored. With consent, it restores saved login fields into PageExtra, extends predicted period
 * rows from stored records, then routes to the lock, mode-choice, main or answer screen.
 * onActivityResult resumes this path when the consent screen returns 2 and finishes on 3. init
 * must run first, because it sets the activity field and userStateHelper that the routing uses.
 */
package com.obdera.med.safe.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obdera.frame.activity.BaseSplashActivity;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.database.UserCalendarDao;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.faq.ui.AnswerMainActivity;
import com.obdera.med.safe.setting.ui.LockActivity;
import com.obdera.med.safe.user.entity.UserProfile;

import app.util.UrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 欢迎界面 */

public class WelcomeActivity extends BaseSplashActivity {

    /**
     * Created in init and queried in routeToNextPage only when the stored mode is not 0, 1 or 2.
     */
    private UserCalendarDao userStateHelper;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_welcomes);
    }

    @Override
    protected void findViews() {
        TextView txtDate = (TextView) findViewById(R.id.txt_date);
        // Formats the device's current date with the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        txtDate.setText(sdf.format(date));
    }

    /**
     * Saved user info is kept as "section,userId", and the two parts are copied only when both are
     * non-empty. The auto-login flag is set only in that case, while the nickname, username and
     * password are copied every time.
     */
    private void restoreSettings() {
        String param = AppPreferences.getInstance().getUserInfo();
        if (UrlUtils.isNotEmpty(param)) {
            // String.split drops trailing empty parts, so "a," gives one part and is skipped,
            // while "a,b" gives two.
            String[] arrays = param.split(",");
            if (arrays.length == 2 && !arrays[0].equals("") && !arrays[1].equals("")) {
                PageExtra.setPageSection(arrays[0]);
                PageExtra.setUserId(arrays[1]);
                if (AppPreferences.getInstance().getAutoLogin()) {
                    PageExtra.setFlagEnabled(true);
                }

            }

        }
        PageExtra.setPageDesc(AppPreferences.getInstance().getNickname());
        PageExtra.setPageLabel(AppPreferences.getInstance().getUserUsername());
        PageExtra.setPageBody(AppPreferences.getInstance().getPassword());
    }

    /**
     * Extends predicted period rows forward from a base date that DateCalculator picks from the
     * stored records. The spacing comes from the stored cycle and period lengths.
     */
    private void generatePeriodRecords() {
        CalendarDao dao = new CalendarDao(context);
        String today = DateUtil2.getToday();
        String periodduration = AppPreferences.getInstance().getForecastPeriod();
        String forecastDuration = AppPreferences.getInstance().getForecastMenstruationNum();

        // Returns early when either stored length is empty, so nothing is generated before setup
        // has saved them.
        if (!UrlUtils.isNotEmpty(periodduration) || !UrlUtils.isNotEmpty(forecastDuration)) {
            return;
        }

        // Both stored values must be numeric text, because Integer.valueOf throws otherwise and
        // this path has no catch.
        int currentForecastDuration = Integer.valueOf(periodduration); // 周期长度
        int durationLength = Integer.valueOf(forecastDuration);
        int times = 0;

        String validFirstDate = DateCalculator.findFirstValidDate(dao, today);
        long diff = DateCalculator.signedDaysBetween(today, validFirstDate);
        // A cycle length of 0 leaves times at 0, which avoids dividing by zero and means the loop
        // writes nothing.
        if (currentForecastDuration != 0) {
            // Truncating division: a difference of 60 days with a 28-day cycle gives 2 passes.
            times = (int) (diff / currentForecastDuration); // 确定要检测多少次。
        }

        CycleRecord record = new CycleRecord();
        // When diff is 0 or negative, no rows are written and saveCycleConfig is skipped.
        if (diff > 0) {
            for (int i = 1; i <= times; i++) {
                // Starts are the base date plus i cycles. A start row is saved only when
                // signedDaysBetween(today, start) is non-negative, but its end row is always
                // saved.
                String start = DateCalculator.addDays(validFirstDate,
                        (i * currentForecastDuration));// 当前时间i后的经期规律的开始日期
                // 存今天以后的
                if (DateCalculator.signedDaysBetween(today, start) >= 0) {
                    record.setRecordDate(start);
                    record.setPeriodDays(1);
                    dao.saveMenstruationByDate(record);
                }

                String end = DateCalculator.addDays(start, durationLength - 1);
                record.setRecordDate(end);
                record.setPeriodDays(2);
                dao.saveMenstruationByDate(record);
            }

            // This relies on the activity field set in init, and assumes a saved profile exists
            // because its fields go to saveCycleConfig with today's date.
            UserInfoDao userDao = new UserInfoDao(activity); // 从数据库中读取用户信息
            UserProfile user = userDao.readUserInfo();
            DateCalculator.saveCycleConfig(user.getLevel(), user.getAvatarUrl(), user.getAge(), dao, today);

        }
    }

    /**
     * Checks the lock settings first, then chooses a screen from the stored mode, with fallbacks
     * based on saved data.
     */
    private void routeToNextPage() {
        try {
            int mMode = AppPreferences.getInstance().getMyMode();
            CalendarDao mDao = new CalendarDao(activity);// 表示该月日历数据库
            List<DateRecord> list = mDao.getPregnancyInfos();
            String endDate = "";
            // endDate comes from the first pregnancy entry and stays empty when there are none.
            if (list.size() != 0) {
                endDate = list.get(0).getEndDate();
            }
            String lockWpd = AppPreferences.getInstance().getLockWpd();
            String lockFlag = AppPreferences.getInstance().getLockFlag();
            // A stored lock password together with lock flag "1" sends the user to LockActivity
            // before any mode check.
            if (UrlUtils.isNotEmpty(lockWpd) && lockFlag.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, LockActivity.class);
                intent.putExtra("select", true);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                finish();
            } else {
                // 进入 选择模式的页面
                if (mMode == 0) {
                    // Mode 0 always opens mode choice, and modes 1 and 2 always open MainActivity.
                    openActivity(ChooseModeActivity.class);
                } else if (mMode == 1 || mMode == 2) {
                    openActivity(MainActivity.class);
                } else if (userStateHelper.hasUserInfo()) {
                    AppPreferences.getInstance().setMyMode(1);
                    openActivity(MainActivity.class);
                } else if (!UrlUtils.isBlank(endDate)) {
                    AppPreferences.getInstance().setMyMode(2);
                    openActivity(MainActivity.class);
                } else {
                    // Mode 3 with neither user info nor an end date opens AnswerMainActivity with
                    // tap 1, and any other mode falls back to mode choice.
                    if (mMode == 3) {
                        Intent intent = new Intent(WelcomeActivity.this, AnswerMainActivity.class);
                        intent.putExtra("tap", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        openActivity(ChooseModeActivity.class);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during routing closes the splash screen instead of leaving it open.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void init() {
        // Sets the self reference used by openActivity, generatePeriodRecords and routeToNextPage,
        // so it must be set before any of them run.
        this.activity = this;
        super.init();
        userStateHelper = new UserCalendarDao(activity);
    }

    /**
     * Starts the given screen with the right-in/left-out animation and finishes the splash, so
     * Back does not return to it.
     */
    public void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(activity, pClass);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        activity.finish();
    }

    public WelcomeActivity activity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the consent screen started in onSplashFinished. Any result other than 2 or
        // 3 leaves the splash open without routing.
        if (1 == requestCode) {
            if (2 == resultCode)
                onSplashFinished();
            else if (3 == resultCode)
                finish();
        }

    }

    @Override
    protected void onSplashFinished() {
        // Without stored consent, only the consent screen starts here, and the rest waits for
        // onActivityResult.
        if (!AppPreferences.getInstance().getAllowPrivacyPrivileges()) {
            Intent intent = new Intent(this, AllowPrivacyPrivilegesActivity.class);
            startActivityForResult(intent, 1);
        } else {
            restoreSettings();
            generatePeriodRecords();
            routeToNextPage();
        }

    }

    @Override
    protected void handleMessage() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // splashDelay is a static field on BaseSplashActivity, so this 500 also applies to any
        // other splash subclass that starts later.
        BaseSplashActivity.splashDelay = 500;
        super.onCreate(savedInstanceState);
    }
}
