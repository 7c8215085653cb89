/*
 * Handles the confirm click of a record's delete dialog. It deletes the record by the item's
 * position through the activity's record manager and stores the result in deletePosition. On
 * success it broadcasts a calendar refresh and posts message 3 for RecordDeleteHandler.
 */
package com.obdera.med.safe.cldr.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.obdera.med.safe.entity.SlideItem;

class DeleteClickListener implements View.OnClickListener {
    final RecordActivity activity;
    final int position;
    final SlideItem item;

    DeleteClickListener(RecordActivity activity, int position, SlideItem item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    public void onClick(View v) {
        switch (position) {
            case 0:
                activity.deletePosition = activity.recordManager.deleteRecordById(item
                        .getPosition());
                break;
            case 1:
                activity.deletePosition = activity.recordManager.deleteRecordById(item
                        .getPosition());
                break;
            default:
                break;
        }

        // A nonzero deletePosition counts as a successful delete; a zero result sends neither the
        // broadcast nor message 3.
        if (activity.deletePosition != 0) {
            Intent intent = new Intent("com.obdera.med.safe.refreshCalendar");
            activity.context.sendBroadcast(intent);
            Message renewMsg = Message.obtain();
            renewMsg.what = 3;
            // The empty message 3 is what RecordDeleteHandler reacts to; it closes the dialog and
            // reloads the list there.
            activity.updateHandler.sendEmptyMessage(3);
        }
    }
}
