/*
 * After storage permission is granted, opens the picture picker with flag 3, whose result returns
 * to the composer's activity with request code 300. Refusal does nothing.
 */
package com.obdera.med.safe.faq.view;

import android.content.Intent;

import com.obdera.med.safe.album.ui.PicActivity;
import com.obdera.med.safe.permison.a.PermissionCallback;

class PicPickerPermissionCallback implements PermissionCallback {

    final StoragePermissionClickListener owner;

    PicPickerPermissionCallback(StoragePermissionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        Intent picIntent = new Intent(owner.owner.activity,
                PicActivity.class);
        picIntent.putExtra("flag", 3);
        owner.owner.activity.startActivityForResult(picIntent, 300);
    }

    @Override
    public void onDenied() {
    }
}
