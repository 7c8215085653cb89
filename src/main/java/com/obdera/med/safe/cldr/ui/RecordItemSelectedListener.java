/*
 * When the day gallery's selection changes, it stores the index and rebuilds dateText from the
 * chosen Score. It then reloads that day, highlights the entry in the adapter and switches the
 * month header when the month number differs from currentMonth.
 */
package com.obdera.med.safe.cldr.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.health.entity.Score;

class RecordItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final RecordActivity activity;

    RecordItemSelectedListener(RecordActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        Score selectedDate = activity.monthDays.get(position);
        // The Score carries year in getTotal, month in getCorrect and day in getScore, as the
        // formatting below uses them.
        int newMonth = selectedDate.getCorrect();
        // The first selection after loading only clears initialLoad, so the day already shown is
        // not loaded a second time.
        if (!activity.initialLoad) {
            int correct = selectedDate.getCorrect();
            // Month and day get a leading zero below 10; e.g. total 2015, correct 3 and score 7
            // give 2015-03-07.
            String month = correct < 10 ? "0" + selectedDate.getCorrect() : String.valueOf(selectedDate.getCorrect());
            int score = selectedDate.getScore();
            String day = score < 10 ? "0" + selectedDate.getScore() : String.valueOf(selectedDate.getScore());
            activity.dateText = (selectedDate.getTotal() + "-" + month + "-" + day);
            activity.loadSelectedDay();
        } else {
            activity.initialLoad = false;
        }
        activity.galleryAdapter.setSelectedPosition(activity.selectedIndex);
        activity.galleryAdapter.notifyDataSetChanged();
        // Only month numbers are compared, so March of another year does not trigger a switch.
        if (newMonth != activity.currentMonth) {
            activity.switchMonth(activity.currentMonth, newMonth);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
