/*
 * Opens DiaryInputActivity in mode 2 for a tapped record, passing the shown day as insertDate and
 * the record's date as saveTime.
 */
package com.obdera.med.safe.cldr.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.med.safe.view.slideListView.SlideView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final RecordActivity activity;

    RecordItemClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SlideView slideView = activity.recordItems.get(position).getSlideView();
        // A tap during a slide animation is ignored, so finishing a swipe does not also open the
        // editor.
        if (slideView.isSliding()) {
            return;
        }
        int opendPosition = slideView.getScrollX();
        // Only rows scrolled less than 10 pixels open the editor; a row slid open by 10 or more
        // ignores taps.
        if (opendPosition < 10) {
            Intent intent = new Intent(activity, DiaryInputActivity.class);
            intent.putExtra("insertDate", activity.dateText);
            intent.putExtra("type", 2);
            intent.putExtra("saveTime", activity.recordItems.get(position).getDate());
            activity.startActivity(intent);
        }
    }
}
