package com.obdera.med.safe.cldr.ui;

import android.os.Message;

import com.obdera.med.safe.date.DateUtils;

class TemperatureLoadThread extends Thread {
    final RecordTemperatureActivity activity;

    TemperatureLoadThread(RecordTemperatureActivity activity) {
        this.activity = activity;
    }

    /**
     * temperatures is assigned on this background thread before the message is sent, so the UI
     * thread can briefly see the new list while the gallery still holds the old adapter.
     */
    public void run() {
        String dateBegin = "1977年2月17日";
        String dateEnd = "2037年12月31日";
        activity.temperatures = DateUtils.getDaysBetween(dateBegin, dateEnd);
        Message msg = new Message();
        msg.obj = activity.temperatures;
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
