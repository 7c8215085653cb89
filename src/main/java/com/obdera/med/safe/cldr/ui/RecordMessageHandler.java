/*
 * Receives loader results on the handler's thread. Message 1 swaps in the day list and selects
 * dateText's entry, message 2 hands its map to applyDayInfo, and other codes are ignored.
 */
package com.obdera.med.safe.cldr.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.med.safe.health.entity.Score;

import java.util.List;
import java.util.Map;

class RecordMessageHandler extends Handler {
    final RecordActivity activity;

    RecordMessageHandler(RecordActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List<Score> list = (List<Score>) msg.obj;
                // monthDays is refilled in place rather than reassigned, so an adapter built on
                // that list sees the new days after notifyDataSetChanged.
                activity.monthDays.clear();
                activity.monthDays.addAll(list);
                activity.galleryAdapter.notifyDataSetChanged();
                int index = activity.indexOfDate(activity.dateText);
                // The gallery selection must follow the refill, or indexOfDate would search the
                // old days.
                activity.dayGallery.setSelection(index);
                break;
            case 2:
                // what 2 carries the period schedule map of the shown day.
                Map<String, String> dayInfo = (Map<String, String>) msg.obj;
                activity.applyDayInfo(dayInfo);
                break;
            default:
                break;
        }
    }
}
