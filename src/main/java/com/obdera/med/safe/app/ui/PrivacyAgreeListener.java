/*
 * Handles agreement in the privacy dialog: it closes the dialog, runs the application's initApp
 * and records consent in preferences. It then returns result 2 to the caller and finishes.
 */
package com.obdera.med.safe.app.ui;

import android.content.DialogInterface;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.AppPreferences;

class PrivacyAgreeListener implements DialogInterface.OnClickListener {

    final AllowPrivacyPrivilegesActivity activity;

    PrivacyAgreeListener(AllowPrivacyPrivilegesActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        if (BaseApplication.getInstance() != null) {
            ((ModelApplication) BaseApplication.getInstance()).initApp();
        }
        AppPreferences.getInstance().setAllowPrivacyPrivileges(true);
        // WelcomeActivity reads result 2 for request 1 as consent and runs onSplashFinished again,
        // which now finds the stored consent.
        activity.setResult(2);
        activity.finish();
    }
}
