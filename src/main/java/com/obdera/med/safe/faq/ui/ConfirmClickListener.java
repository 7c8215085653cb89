/*
 * Click handler that saves a fixed name/value pair through PostActivity.saveTopic and then closes
 * the screen.
 */
package com.obdera.med.safe.faq.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final String name;
    final String value;
    final PostActivity activity;

    ConfirmClickListener(PostActivity activity, String name, String value) {
        this.activity = activity;
        this.name = name;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveTopic(name, value);
        // finish runs only after saveTopic returns, so the save happens while the activity is
        // still live.
        this.activity.finish();
    }
}
