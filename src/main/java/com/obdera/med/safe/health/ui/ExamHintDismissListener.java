/*
 * Click listener that hides the activity's floating button and then calls setMajor() on the shared
 * AppPreferences instance.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;

import com.obdera.med.safe.app.config.AppPreferences;

class ExamHintDismissListener implements View.OnClickListener {
    final MenustualDisaseExamActivity activity;

    ExamHintDismissListener(MenustualDisaseExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.floatButton.setVisibility(View.GONE);
        AppPreferences.getInstance().setMajor();
    }
}
