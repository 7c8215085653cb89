/*
 * Click handler for the album option on the post screen. It requests storage permission, with
 * PicPermissionCallback opening the picker on a grant, and then closes the image dialog.
 */
package com.obdera.med.safe.faq.ui;

import android.Manifest;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.PermissionHelper;

class PicPickClickListener implements View.OnClickListener {

    final PostActivity activity;

    PicPickClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.request(
                this.activity.context,
                new PicPermissionCallback(this),
                this.activity.context.getString(R.string.dialog_info),
                this.activity.context.getString(R.string.dialog_permission_hint),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        // The dialog is cancelled right after the request is issued, without waiting for the
        // answer. imageDialog must be non-null here, since there is no check as in
        // DialogCancelListener.
        this.activity.imageDialog.cancel();
    }
}
