/*
 * Forwards each message to the activity's dispatchMessage on the Looper of the thread that built
 * it, which the no-argument Handler constructor requires to exist.
 */
package com.obdera.med.safe.health.ui;

import android.os.Handler;
import android.os.Message;

class ExamHandler extends Handler {
    final MenustualDisaseExamActivity activity;

    ExamHandler(MenustualDisaseExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dispatchMessage(msg);
    }
}
