/*
 * Reacts to message 3, posted after a delete: it cancels the dialog, reloads the records for the
 * activity's dateText and shows a toast with the delete icon, ignoring other codes.
 */
package com.obdera.med.safe.cldr.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.med.safe.R;

class RecordDeleteHandler extends Handler {
    final RecordActivity activity;

    RecordDeleteHandler(RecordActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            activity.dialog.cancel();
            activity.refreshRecords(activity.dateText);
            activity.tipView.showToast(activity.context, R.drawable.delete_state,
                    "删除成功");
        }
    }
}
