/*
 * Receives the permission result for the main screen, but both methods are empty, so neither
 * outcome changes anything.
 */
package com.obdera.med.safe.app.ui;

import com.obdera.med.safe.permison.a.PermissionCallback;

class MainPermissionCallback implements PermissionCallback {
	
	final MainActivity activity;

    MainPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
    }
}
