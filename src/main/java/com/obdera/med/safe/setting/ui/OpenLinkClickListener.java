/*
 * Dialog button handler that dismisses the dialog and opens SettingActivity's pendingUrl with an
 * ACTION_VIEW intent, leaving the choice of app to the system.
 */
package com.obdera.med.safe.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenLinkClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    OpenLinkClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // pendingUrl is read at click time, not when the listener is built.
        Uri uri = Uri.parse(activity.pendingUrl);
        Intent wsIntent = new Intent(Intent.ACTION_VIEW,
                uri);
        activity.startActivity(wsIntent);
    }
}
