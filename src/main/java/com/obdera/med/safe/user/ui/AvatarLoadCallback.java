/*
 * Shows a bitmap that BitmapCache has loaded in the UserDataActivity's avatar view. A null bitmap
 * leaves the current avatar image as it is.
 */
package com.obdera.med.safe.user.ui;

import android.graphics.Bitmap;

import com.obdera.med.safe.account.remote.BitmapCache;

class AvatarLoadCallback implements BitmapCache.OnBitmapLoaded {

    final UserDataActivity activity;
    AvatarLoadCallback(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if (null != bitmap) {
            activity.avatar.setImageBitmap(bitmap);
        }
    }
}
