/*
 * Click handler for the album option on the reply screen. It requests storage permission, with
 * ReplyPicPermissionCallback opening the picker on a grant, and then closes the reply dialog.
 */
package com.obdera.med.safe.faq.ui;

import android.Manifest;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.PermissionHelper;

class ReplyPicClickListener implements View.OnClickListener {

    final ReplyActivity activity;

    ReplyPicClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.request(
                this.activity.context,
                new ReplyPicPermissionCallback(this),
                this.activity.context.getString(R.string.dialog_info),
                this.activity.context.getString(R.string.dialog_permission_hint),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        // The dialog closes right away, without waiting for the permission answer.
        this.activity.dialog.cancel();
    }
}
