/*
 * Builds the day list from 17 February 1977 to 31 December 2037 off the UI thread. It then posts
 * the list as message 1 to the activity's handler, which fills the gallery.
 */
package com.obdera.med.safe.cldr.ui;

import android.os.Message;

import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.health.entity.Score;

import java.util.List;

class RecordLoadThread extends Thread {
    final RecordActivity activity;

    RecordLoadThread(RecordActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String dateBegin = "1977年2月17日";
        String dateEnd = "2037年12月31日";
        List<Score> list = DateUtils.getDaysBetween(dateBegin, dateEnd);
        Message msg = new Message();
        msg.obj = list;
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
