/*
 * Validates the first-time setup form, then writes period start and end rows for the entered date
 * and for nearby cycles. It saves the profile, preferences and reminder, then opens MainActivity.
 * cycleLengthText must be an integer from 2 to 10 and is used as the bleeding length, while
 * periodLengthText must be 20 to 90 and is used as the cycle length. Each failed check shows a
 * toast and returns before anything is written.
 */
package com.obdera.med.safe.app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.clock.service.ColockSystemService;
import com.obdera.med.safe.user.entity.UserProfile;

import app.util.UrlUtils;

class PreSetSaveListener implements View.OnClickListener {

    final PreSetActivity activity;

    PreSetSaveListener(PreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trimmed values are stored on the activity so every later step reads the same
        // strings.
        activity.periodStartText = activity.cycleDateText.getText().toString().trim();
        activity.cycleLengthText = activity.cycleDaysText.getText().toString().trim();
        activity.periodLengthText = activity.periodDurationText.getText().toString().trim();

        // The placeholder text counts as no date chosen, just like an empty field.
        if (!UrlUtils.isNotEmpty(activity.periodStartText) || activity.periodStartText.equals("点击后选择")) {
            ToastUtil.show(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.preset_text10));
            return;
        }

        if (!UrlUtils.isNotEmpty(activity.cycleLengthText)) {
            ToastUtil.show(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.preset_text9));
            return;
        }
        int  value = 0;
        try {
            // Integer.valueOf accepts a sign, so "-3" parses here and is then refused by the range
            // check.
            value = Integer.valueOf(activity.cycleLengthText);
        }catch(NumberFormatException ex){
            ToastUtil.show(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.format_error_tips));
            return;
        }

        // This value later becomes forecastDuration, the number of days from a period's start row
        // to its end row.
        if (!(2 <= value && value <= 10)) {
            ToastUtil.show(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.preset_text8));
            return;
        }

        if ("".equals(activity.periodLengthText)) {
            ToastUtil.show(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.preset_text7));
            return;
        }
        try {
            // value is reused for the second field after the first one has passed.
            value = Integer.valueOf(activity.periodLengthText);
        }catch(NumberFormatException ex){
            ToastUtil.show(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.format_error_tips));
            return;
        }

        // This value later becomes cycleNumIntDD, the spacing in days between one cycle's start
        // and the next.
        if (!(20 <= value && value <= 90)) {
            ToastUtil.show(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.preset_text5));
            return;
        }

        // Each field is parsed again here, and if isDigitsOnly rejects the text the value keeps
        // its default of 0.
        int cycleNumIntDD = 0;
        if (UrlUtils.isNotEmpty(activity.periodLengthText)
                && TextUtils.isDigitsOnly(activity.periodLengthText)) {
            // 周期天数
            cycleNumIntDD = Integer.parseInt(activity.periodLengthText);
        }
        int forecastDuration = 0;
        if (UrlUtils.isNotEmpty(activity.cycleLengthText)
                && TextUtils.isDigitsOnly(activity.cycleLengthText)) {
            forecastDuration = Integer.parseInt(activity.cycleLengthText);
        }
        // The profile is built from the start date, the period length and the cycle length, in
        // that order.
        UserProfile user = new UserProfile(activity.periodStartText, forecastDuration, // 最近一次的时间
                cycleNumIntDD); // 周期天数

        // One record is reused for every save, and periodDays 1 marks a start while 2 marks an
        // end.
        CycleRecord record = new CycleRecord();
        // 开始时间
        record.setRecordDate(activity.periodStartText);
        record.setPeriodDays(1);
        activity.recordDao.saveMenstruationByDate(record);
        AppPreferences.getInstance().setIsUserInputComeDate(activity.periodStartText);
        // 结束时间
        String start = activity.periodStartText;
        // The end is the start plus the period length minus one, so a start on the 1st with 5 days
        // gives the 5th.
        String end = DateCalculator.addDays(start, forecastDuration - 1);
        record.setRecordDate(end);
        record.setPeriodDays(2);
        activity.recordDao.saveMenstruationByDate(record);


        
        // The branch depends on signedDaysBetween(currentDate, entered start) compared with one
        // cycle length. Within one cycle, two earlier cycles are written going backwards.
        // Otherwise, one earlier cycle is written, followed by cycles stepping forward from the
        // entered date.
        if (DateCalculator.signedDaysBetween(activity.currentDate, activity.periodStartText) <= cycleNumIntDD) {
            // Stepping back one cycle: a start on the 30th with a 28-day cycle gives the 2nd, and
            // its end follows from the same period length.
            start = DateCalculator.subtractDays(start, cycleNumIntDD);
            record.setRecordDate(start);
            record.setPeriodDays(1);
            activity.recordDao.saveMenstruationByDate(record);

            end = DateCalculator.addDays(start, forecastDuration - 1);
            record.setRecordDate(end);
            record.setPeriodDays(2);
            activity.recordDao.saveMenstruationByDate(record);

            // A second step back writes the cycle before that one, so this branch stores three
            // cycles including the entered one.
            start = DateCalculator.subtractDays(start, cycleNumIntDD);
            record.setRecordDate(start);
            record.setPeriodDays(1);
            activity.recordDao.saveMenstruationByDate(record);

            end = DateCalculator.addDays(start, forecastDuration - 1);
            record.setRecordDate(end);
            record.setPeriodDays(2);
            activity.recordDao.saveMenstruationByDate(record);
        } else {
            // This repeats the one-cycle-back rows from the other branch.
            start = DateCalculator.subtractDays(activity.periodStartText, cycleNumIntDD);
            record.setRecordDate(start);
            record.setPeriodDays(1);
            activity.recordDao.saveMenstruationByDate(record);

            end = DateCalculator.addDays(start, forecastDuration - 1);
            record.setRecordDate(end);
            record.setPeriodDays(2);
            activity.recordDao.saveMenstruationByDate(record);

            // Truncating division: a 60-day difference with a 28-day cycle gives 2 passes.
            int times = (int) (DateCalculator.signedDaysBetween(activity.currentDate, activity.periodStartText) / cycleNumIntDD);

            for (int i = 1; i <= times; i++) {
                // Each pass starts again from the entered date and adds i cycles, giving starts at
                // plus 28 and plus 56 for a 28-day cycle.
                start = activity.periodStartText;
                start = DateCalculator.addDays(start, (i * cycleNumIntDD));
                // The start and the end are each checked on their own, so an end row can be
                // written even when its start row was skipped.
                if (DateCalculator.signedDaysBetween(activity.currentDate, start) >= 0) {
                    record.setRecordDate(start);
                    record.setPeriodDays(1);
                    activity.recordDao.saveMenstruationByDate(record);
                }

                end = DateCalculator.addDays(start, forecastDuration - 1);
                if (DateCalculator.signedDaysBetween(activity.currentDate, end) >= 0) {
                    record.setRecordDate(end);
                    record.setPeriodDays(2);
                    activity.recordDao.saveMenstruationByDate(record);
                }
            }
        }

        // Preferences keep the raw text of both fields, and the forecast start is found from the
        // rows just saved. Mode 1 is what WelcomeActivity later routes to MainActivity.
        activity.userDao.saveUserInfo(user);
        AppPreferences.getInstance().setForecastPeriod(activity.periodLengthText);
        AppPreferences.getInstance().setForecastMenstration(
                DateCalculator.findStartDate(activity.recordDao));
        AppPreferences.getInstance().setForecastMenstruationNum(activity.cycleLengthText);
        AppPreferences.getInstance().setMyMode(1);

        // The reminder takes its title from the time text and its checked flag from the toggle
        // mode, which is 1 or 2.
        activity.reminderData.setTitle(activity.reminderTimeText.getText().toString());
        activity.reminderData.setChecked(activity.mode);
        activity.reminderData.setPriority(1);
        // With priority 1, the reminder is marked active, the clock service is started and the
        // stored clock is updated from reminderData.
        if (activity.reminderData.getPriority() == 1) {
            activity.reminderData.setActive(1);
            Intent mIntent = new Intent(activity.getApplicationContext(), ColockSystemService.class);
            activity.startService(mIntent);

            activity.reminderService2.updateClockInfoByText(activity.reminderData);
        } else {
            activity.reminderService2.deleteTemperatureClock();
        }

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing removes the setup screen, so Back from MainActivity does not return to the
        // form.
        activity.finish();
    }
}
