/*
 * On click, asks for storage-write permission with a picture-picker callback and closes the photo
 * dialog.
 */
package com.obdera.med.safe.faq.view;

import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.PermissionHelper;

class StoragePermissionClickListener implements View.OnClickListener {

    final ReplyComposer owner;

    StoragePermissionClickListener(ReplyComposer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        PermissionHelper.request(owner.activity,
                new PicPickerPermissionCallback(this),
                owner.activity.getString(R.string.common_dialog_title),
                owner.activity.getString(R.string.common_permission_tips),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The dialog is cancelled right after the request is made, without waiting for the
        // permission result.
        owner.photoDialog.cancel();
    }
}
