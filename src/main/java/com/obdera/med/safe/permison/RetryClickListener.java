/*
 * Handles the Retry button of the rationale dialog. It asks the system again for the requested
 * permissions, then writes false to the PermissionPrefs flag for that list, so the dialog is not
 * offered again for it.
 */
package com.obdera.med.safe.permison;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PermissionsActivity activity;

    RetryClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestPermissions(activity.getRequestPermissions());
        PermissionPrefs.getInstance()
                .setFlag(activity.joinPermissions(activity.getRequestPermissions()),
                        false);
    }
}
