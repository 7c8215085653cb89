package com.obdera.med.safe.cldr.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RecordActivity activity;

    CancelClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dialog.cancel();
    }
}
