/*
 * Opens RecordTemperatureActivity for the tapped day of the temperature list, passing that day's
 * date and any stored reading, with request code 100.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.util.UrlUtils;
import com.obdera.med.safe.cldr.ui.RecordTemperatureActivity;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.health.entity.CalendarDay;

class TemperatureItemClickListener implements AdapterView.OnItemClickListener {
    final TemperatureActivity activity;

    TemperatureItemClickListener(TemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list or a position past its end, e.g. position 5 with 5 records, is ignored.
        if (activity.records == null || activity.records.size() <= position) {
            return;
        }
        float value;
        CalendarDay record = (CalendarDay) activity.records.get(position);
        String tempStr = record.getTemperature();
        value = 0.0F;
        // Only a non-empty numeric string is parsed; "36.8" gives 36.8, while empty or non-numeric
        // text leaves the value at 0.
        if (UrlUtils.isNotEmpty(tempStr) && TextDateUtils.isNumeric(tempStr)) {
            value = Float.valueOf(tempStr);
        }
        Intent intent = new Intent(activity, RecordTemperatureActivity.class);
        // A zero reading sends no temperature extra, so the record page receives only the date.
        if (value > 0.0F) {
            intent.putExtra("temperature", value);
        }
        intent.putExtra("currentDate", record.getDate());
        activity.startActivityForResult(intent, 100);
    }
}
