/*
 * Handles the album choice in the article screen's dialog by requesting storage write permission
 * and closing the dialog.
 */
package com.obdera.med.safe.user.ui;

import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.PermissionHelper;

class PhotoPickClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    PhotoPickClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 图片库
        PermissionHelper.request(activity.appContext, new PicPermissionCallback(this), activity.appContext.getString(R.string.app_name), activity.appContext.getString(R.string.camera_albums_permission_declaration), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The dialog is cancelled right after the request is made, without waiting for the
        // permission result.
        activity.alertDialog.cancel();
    }
}
