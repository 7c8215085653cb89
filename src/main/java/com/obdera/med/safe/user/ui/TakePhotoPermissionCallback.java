/*
 * Starts UserDataActivity's photo capture once the permission is granted; a denial does nothing.
 */
package com.obdera.med.safe.user.ui;

class TakePhotoPermissionCallback implements com.obdera.med.safe.permison.a.PermissionCallback {
    final UserDataActivity activity;
    TakePhotoPermissionCallback(UserDataActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onGranted() {
        activity.takePhoto();
    }
    @Override
    public void onDenied() {
    }
}
