/*
 * Click handler that closes the activity's alertDialog if it is showing, then always calls
 * updateUploadVisibility, even when no dialog was open.
 */
package com.obdera.med.safe.user.ui;

import android.view.View;

/**
 * 取消选择
 */
class ArticleCancelClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    ArticleCancelClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 取消对话框
        if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
            activity.alertDialog.cancel();
        }
        activity.updateUploadVisibility();
    }
}
