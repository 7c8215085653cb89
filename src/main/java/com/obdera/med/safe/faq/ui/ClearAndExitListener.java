/*
 * Dialog button handler that discards the draft's picked images and closes the post screen.
 */
package com.obdera.med.safe.faq.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.med.safe.health.ui.BabyPhotoTopicsActivity;

class ClearAndExitListener implements View.OnClickListener {

    final AlertDialog dialog;
    final PostActivity activity;

    ClearAndExitListener(PostActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        // When the forum title matches this album title, the static selection list in
        // BabyPhotoTopicsActivity is also cleared so it does not carry over.
        if ("宝贝相册".equals(this.activity.forumTitle))
            BabyPhotoTopicsActivity.selectedImages.clear();
        // uploadImages is static, so it would outlive this activity unless cleared here.
        PostActivity.uploadImages.clear();
        this.activity.finish();
    }
}
