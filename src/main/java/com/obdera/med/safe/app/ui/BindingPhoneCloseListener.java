/*
 * Closes the phone-binding web screen when the attached view is clicked, by finishing the activity
 * it holds.
 */
package com.obdera.med.safe.app.ui;

import android.view.View;

class BindingPhoneCloseListener implements android.view.View.OnClickListener {

    final BindingPhoneWebActivity activity;

    BindingPhoneCloseListener(BindingPhoneWebActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
