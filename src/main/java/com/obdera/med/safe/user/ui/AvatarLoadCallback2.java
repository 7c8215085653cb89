/*
 * Puts a loaded bitmap into the nickname screen's avatar view when the cache delivers it.
 */
package com.obdera.med.safe.user.ui;

import android.graphics.Bitmap;

import com.obdera.med.safe.account.remote.BitmapCache;

class AvatarLoadCallback2 implements BitmapCache.OnBitmapLoaded {
    final ModifyNickNameActivity activity;

    AvatarLoadCallback2(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // A null bitmap leaves the view's current image in place. The url argument is not used.
        if (null != bitmap) {
            activity.avatarView.setImageBitmap(bitmap);
        }
    }
}
