/*
 * Deletes the records for its date through a new CalendarDao. Only when the returned count is not
 * 0 does it broadcast the calendar refresh action and send message 3 to the activity's handler, so
 * the dialog stays open when nothing was deleted.
 */
package com.obdera.med.safe.cldr.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.cache.CalendarDao;

/**
 * 确认删除某天的日记：按日期删除，删掉了就通知日历刷新并让列表重新加载（消息 3）。
 */
class EnsureClickListener implements View.OnClickListener {
    final DiaryActivity activity;
    final String date;

    EnsureClickListener(DiaryActivity activity, String date) {
        this.activity = activity;
        this.date = date;
    }

    @Override
    public void onClick(View v) {
        int deleted = new CalendarDao(activity).deleteRecordByDate(date);
        if (deleted != 0) {
            activity.sendBroadcast(new Intent("com.obdera.med.safe.refreshCalendar"));
            activity.handler.sendEmptyMessage(3);
        }
    }
}
