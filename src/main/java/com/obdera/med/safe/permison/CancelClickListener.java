/*
 * Handles the Cancel button of the permission rationale dialog. It sets result code 1, reports
 * denial through PermissionHelper's stored callback, and then closes PermissionsActivity.
 */
package com.obdera.med.safe.permison;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PermissionsActivity activity;

    CancelClickListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(1);
        PermissionHelper.notifyCallback(false);
        activity.finish();

    }
}
