/*
 * Reacts to a new selection in the temperature activity's date list by doing four things in turn.
 * It stores the position, rebuilds the activity's currentDate key from the selected Score and
 * shows the record for that key, moves the adapter's highlight and redraws the list, and updates
 * the header when the entry's correct value differs from previousMonth.
 */
package com.obdera.med.safe.cldr.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.health.entity.Score;

class TemperatureDateSelectListener implements AdapterView.OnItemSelectedListener
{
    final RecordTemperatureActivity activity;

    TemperatureDateSelectListener(RecordTemperatureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int position, long id)
    {
        activity.selectedPosition = position;
        Score score = (Score)activity.temperatures.get(position);
        int correct = score.getCorrect();
        String paddedCorrect;
        if (score.getCorrect() < 10)
            paddedCorrect = (new StringBuilder("0")).append(score.getCorrect()).toString();
        else
            paddedCorrect = String.valueOf(score.getCorrect());
        String paddedScore;
        if (score.getScore() < 10)
            paddedScore = (new StringBuilder("0")).append(score.getScore()).toString();
        else
            paddedScore = String.valueOf(score.getScore());
        // Total is not padded; with total 5, correct 3 and score 12 the key becomes "5-03-12".
        activity.currentDate = (new StringBuilder(String.valueOf(score.getTotal()))).append("-").append(paddedCorrect).append("-").append(paddedScore).toString();
        activity.showRecord(activity.currentDate);
        activity.adapter.setSelectedPosition(activity.selectedPosition);
        activity.adapter.notifyDataSetChanged();
        // setMonthHeader receives the old previousMonth first and the new correct value second,
        // and is skipped when they are equal.
        if (correct != activity.previousMonth)
            activity.setMonthHeader(activity.previousMonth, correct);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
