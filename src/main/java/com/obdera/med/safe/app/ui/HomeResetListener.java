/*
 * Goes back to mode selection: it clears stored pregnancy info and sets the saved mode to 0. It
 * then opens ChooseModeActivity, cancels the dialog and finishes the home screen.
 */
package com.obdera.med.safe.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.app.config.AppPreferences;

class HomeResetListener implements View.OnClickListener {
	
	final HomePageActivity activity;

    HomeResetListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.studyRecordStore.clearPregnancyInfo();
        // Mode 0 is the value WelcomeActivity sends to the mode-choice screen on the next launch.
        AppPreferences.getInstance().setMyMode(0);
        Intent intent = new Intent(activity, ChooseModeActivity.class);
        activity.startActivity(intent);
        activity.dialog.cancel();
        activity.finish();
    }
}
