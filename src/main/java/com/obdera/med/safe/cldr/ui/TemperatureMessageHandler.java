/*
 * On message 1 from TemperatureLoadThread, it replaces the activity's day list with the loaded
 * one. It then builds a new adapter with selectedPosition, installs it in the gallery and
 * reselects currentDate, or index 0 when that date is absent.
 */
package com.obdera.med.safe.cldr.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.med.safe.cldr.adapter.SelectableListAdapter;
import com.obdera.med.safe.health.entity.Score;

import java.util.List;

class TemperatureMessageHandler extends Handler {
    final RecordTemperatureActivity activity;

    TemperatureMessageHandler(RecordTemperatureActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The list is reassigned, not refilled, so a new adapter is needed; the old one still
            // refers to the earlier list.
            activity.temperatures = ((List<Score>) msg.obj);
            activity.adapter = new SelectableListAdapter(activity, activity.temperatures,
                    activity.selectedPosition);
            activity.dateGallery.setAdapter(activity.adapter);
            int index = activity.findDatePosition(activity.currentDate);
            activity.dateGallery.setSelection(index);
        }
    }
}
