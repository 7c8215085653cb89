/*
 * Permission callback that opens PicActivity with flag 2 after storage access is granted, and
 * expects a result back.
 */
package com.obdera.med.safe.faq.ui;

import android.content.Intent;

import com.obdera.med.safe.album.ui.PicActivity;
import com.obdera.med.safe.permison.a.PermissionCallback;

class ReplyPicPermissionCallback implements PermissionCallback {

    final ReplyPicClickListener owner;

    ReplyPicPermissionCallback(ReplyPicClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(this.owner.activity.context, PicActivity.class);
        intent.putExtra("flag", 2);
        // The picked result returns to this context's onActivityResult under request code 100.
        this.owner.activity.context.startActivityForResult(intent, 100);
    }

    @Override
    public void onDenied() {

    }
}
