/*
 * Posted by CalendarItemClickListener when daysBetween is negative, it shows an error toast
 * through that listener's ToastHelper and Activity context.
 */
package com.obdera.med.safe.calendar;

import android.app.Activity;

import com.obdera.med.safe.R;

// 所选日期在今天之后
class PeriodAfterTodayTip implements Runnable {
    CalendarItemClickListener owner;

    PeriodAfterTodayTip(CalendarItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.toastHelper.showToast((Activity) owner.context, R.string.toast_error_input_tip,
                "亲，大姨妈不能超过今天吧！");
    }
}
