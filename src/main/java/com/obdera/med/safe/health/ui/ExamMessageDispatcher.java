/*
 * MessageCallback that hands each delivered message to the activity's dispatchMessage, the same
 * target ExamHandler uses, so both paths end in one place.
 */
package com.obdera.med.safe.health.ui;

import android.os.Message;

import com.obdera.med.safe.ui.nav.MessageCallback;

/**
 * 消息分发器
 */
class ExamMessageDispatcher implements MessageCallback {
    final MenustualDisaseExamActivity activity;

    ExamMessageDispatcher(MenustualDisaseExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        activity.dispatchMessage(msg);
    }
}
