/*
 * Receives the permission result for the mode-choice screen, but both the granted and denied
 * methods are empty.
 */
package com.obdera.med.safe.app.ui;

import com.obdera.med.safe.permison.a.PermissionCallback;

class ChooseModePermissionCallback implements PermissionCallback {
	
	final ChooseModeActivity activity;

    ChooseModePermissionCallback(ChooseModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
    }
}
