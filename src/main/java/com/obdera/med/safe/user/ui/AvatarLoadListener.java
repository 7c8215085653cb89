/*
 * When a bitmap finishes loading, it is put into ModifyNickNameActivity's avatar view; a null
 * bitmap leaves the view unchanged.
 */
package com.obdera.med.safe.user.ui;

import android.graphics.Bitmap;

import com.obdera.med.safe.account.remote.BitmapCache;

class AvatarLoadListener implements BitmapCache.OnBitmapLoaded {

    final ModifyNickNameActivity activity;

    AvatarLoadListener(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if (null != bitmap) {
            activity.avatarView.setImageBitmap(bitmap);
        }

    }
}
