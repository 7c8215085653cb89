/*
 * When a bitmap finishes loading, it is drawn into UserCenterActivity's avatar view, which is then
 * redrawn; a null bitmap leaves the current image.
 */
package com.obdera.med.safe.user.ui;

import android.graphics.Bitmap;

import com.obdera.med.safe.account.remote.BitmapCache;

class AvatarCallback  implements BitmapCache.OnBitmapLoaded {

    final UserCenterActivity activity;

    AvatarCallback(UserCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onBitmapLoaded(final String url, final Bitmap bitmap) {
        if (null != bitmap) {
            activity.avatarView.setmSrc(bitmap);
            activity.avatarView.invalidate();

        }
    }
}
