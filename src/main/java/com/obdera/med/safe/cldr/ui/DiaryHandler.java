/*
 * Reacts only to message 3, cancelling the activity's deleteDialog before refreshList reloads the
 * list; other codes are ignored.
 */
package com.obdera.med.safe.cldr.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 日记删除完成（消息 3）后关闭确认框并刷新列表。
 */
class DiaryHandler extends Handler {
    final DiaryActivity activity;

    DiaryHandler(DiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            activity.deleteDialog.cancel();
            activity.refreshList();
        }
    }
}
