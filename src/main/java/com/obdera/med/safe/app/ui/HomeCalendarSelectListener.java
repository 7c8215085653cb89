/*
 * Closes the home dialog and resets the ovulation day in shared app state to 0. It then opens the
 * calendar selection screen with the extra "code" set to 0.
 */
package com.obdera.med.safe.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.model.AppState;

class HomeCalendarSelectListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomeCalendarSelectListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        AppState.setOvulationDay(0);
        Intent intent = new Intent(activity, CalendarSelectActivity.class);
        intent.putExtra("code", 0);
        activity.startActivity(intent);
    }
}
