/*
 * Handles refusal in the privacy dialog: it closes the dialog, shows the privacy_privilege_agree
 * toast and exits through ExitHelper. No consent is stored, so WelcomeActivity's consent check
 * still fails on the next start.
 */
package com.obdera.med.safe.app.ui;

import android.content.DialogInterface;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.med.safe.R;

import app.util.ExitHelper;

class PrivacyDeclineListener implements DialogInterface.OnClickListener {
	
    final AllowPrivacyPrivilegesActivity activity;

    PrivacyDeclineListener(AllowPrivacyPrivilegesActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        ToastUtil.show(activity, R.string.privacy_privilege_agree);
        ExitHelper.exit(activity);
    }
}
