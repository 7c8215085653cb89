package com.obdera.med.safe.cldr.ui;

import android.os.Message;

import com.obdera.med.safe.date.DateUtils;

class TemperatureLoadThread extends Thread {
    final RecordTemperatureActivity activity;

    TemperatureLoadThread(RecordTemperatureActivity activity) {
        this.activity = activity;
    }

    /**
     * The list goes to the UI thread in the message; the handler swaps it in together with the
     * gallery's adapter.
     */
    public void run() {
        String dateBegin = "1977年2月17日";
        String dateEnd = "2037年12月31日";
        Message msg = new Message();
        msg.obj = DateUtils.getDaysBetween(dateBegin, dateEnd);
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
