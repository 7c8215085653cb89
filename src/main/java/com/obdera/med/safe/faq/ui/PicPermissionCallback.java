/*
 * Permission callback that opens the album picker PicActivity with flag 1 once storage access is
 * granted. It reaches the context through the click listener that created it.
 */
package com.obdera.med.safe.faq.ui;

import android.content.Intent;

import com.obdera.med.safe.album.ui.PicActivity;
import com.obdera.med.safe.permison.a.PermissionCallback;

class PicPermissionCallback implements PermissionCallback {

    final PicPickClickListener owner;

    PicPermissionCallback(PicPickClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(this.owner.activity.context, PicActivity.class);
        intent.putExtra("flag", 1);
        // Started with startActivity rather than for a result, unlike the reply screen's version,
        // which uses flag 2 and request code 100.
        this.owner.activity.context.startActivity(intent);
    }

    @Override
    public void onDenied() {

    }
}
