/*
 * Posted by CalendarItemClickListener when daysBetween exceeds 90, it shows an error toast through
 * that listener's ToastHelper and Activity context.
 */
package com.obdera.med.safe.calendar;

import android.app.Activity;

import com.obdera.med.safe.R;

// 所选日期距今天超过90天
class PeriodOver90DaysTip implements Runnable {
    CalendarItemClickListener owner;

    PeriodOver90DaysTip(CalendarItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.toastHelper.showToast((Activity) owner.context, R.string.toast_error_input_tip,
                "亲，大姨妈不能超过90天吧！");
    }
}
