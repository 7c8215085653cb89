/*
 * Starts a fresh cycle from the chosen date. It removes earlier period rows and writes a marker
 * row on the date, a first-day row the next day and a last-day row. It then stores the next
 * predicted start in preferences and refreshes the home screen.
 */
package com.obdera.med.safe.app.ui;

import android.view.View;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.calendar2.DateCalculator;

class HomeGenerateListener implements View.OnClickListener {
	
	final HomePageActivity activity;

    HomeGenerateListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CalendarDao mDao = new CalendarDao(activity);
        // Old rows are cleared first so the rows written below are not mixed with an earlier
        // cycle.
        mDao.clearMenstruationBefore(activity.dateText);

        CycleRecord record = new CycleRecord();
        
        //月经开始时间
        record.setRecordDate(activity.dateText);
        // The chosen date itself gets periodDays 0, and the first day (1) is written one day
        // later.
        record.setPeriodDays(0);
        mDao.saveMenstruationByDate(record);
        
        String nextDate = DateCalculator.addDaysSafe(activity.dateText, 1);
        //月经第一天
        record.setRecordDate(nextDate);
        record.setPeriodDays(1);
        mDao.saveMenstruationByDate(record);
        
        //月经最后一天
        String endDate = DateCalculator.addDaysSafe(nextDate,Integer.valueOf(AppPreferences.getInstance().getForecastMenstruationNum()) - 1);
        
        // The end is the first day plus the predicted length minus one, so a first day on the 11th
        // with length 5 gives the 15th.
        record.setRecordDate(endDate);
        record.setPeriodDays(2);
        mDao.saveMenstruationByDate(record);
        
        int cycleNumIntDD = Integer.valueOf(AppPreferences.getInstance().getForecastPeriod());
        // The next predicted start is the first day plus the cycle length, for example the 11th
        // plus 28 days. Both stored values must be numeric text or Integer.valueOf throws.
        nextDate = DateCalculator.addDaysSafe(nextDate,cycleNumIntDD);

        AppPreferences.getInstance().setForecastMenstration(nextDate);

        activity.refreshUI();
        activity.dialog.dismiss();
    }
}
