/*
 * Opens RecordTemperatureActivity for today with request code 100, the same code the list's item
 * clicks use.
 */
package com.obdera.med.safe.health.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.cldr.ui.RecordTemperatureActivity;

class TemperatureRecordClickListener implements View.OnClickListener {
    final TemperatureActivity activity;

    TemperatureRecordClickListener(TemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        float value = activity.dataStore.findTemperature(activity.todayString);
        Intent temperatureIntent = new Intent(activity, RecordTemperatureActivity.class);
        // If findTemperature returns 0 or less for today, only the date is sent and no temperature
        // extra reaches the record page.
        if (value > 0.0F) {
            temperatureIntent.putExtra("temperature", value);
        }
        temperatureIntent.putExtra("currentDate", activity.todayString);
        activity.startActivityForResult(temperatureIntent, 100);
    }
}
