/*
 * Opens the delete dialog for the record at the list's stored position. It passes mode 0 when the
 * item has a non-empty date and 1 otherwise, and does nothing for a null item.
 */
package com.obdera.med.safe.cldr.ui;

import android.view.View;

import com.obdera.med.safe.entity.SlideItem;

import app.util.UrlUtils;

class RecordEditClickListener implements View.OnClickListener {
    final RecordActivity activity;

    RecordEditClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The index comes from the list's own getPosition, not from the clicked view, so
        // recordItems must hold an entry at that index.
        int savePosition = activity.recordList.getPosition();
        SlideItem slideItem = activity.recordItems.get(savePosition);
        if (slideItem != null) {
            if (UrlUtils.isNotEmpty(slideItem.getDate())) {
                activity.showDeleteDialog(slideItem, 0);
            } else {
                slideItem.getTitle();
                activity.showDeleteDialog(slideItem, 1);
            }
        }
    }
}
