/*
 * On each click, this copies the checkbox state into the activity's mode: checked gives 1 and
 * unchecked gives 2. PreSetSaveListener later passes this mode to the reminder's checked flag.
 */
package com.obdera.med.safe.app.ui;

import android.view.View;

class PreSetCycleToggleListener implements View.OnClickListener {
	
	final PreSetActivity activity  ;

    PreSetCycleToggleListener(PreSetActivity activity) {
        this.activity = activity;
    } 

    @Override
    public void onClick(View v) {
        if (activity.toggleCheckBox.isChecked()) {
            activity.mode = 1;
        } else {
            activity.mode = 2;
        }
    }
}
