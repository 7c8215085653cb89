/*
 * Closes the reply input overlay when its mask is tapped while the mask is shown.
 */
package com.obdera.med.safe.user.ui;

import android.view.View;

class HideInputClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    HideInputClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing if the mask is already hidden. Otherwise it hides the soft keyboard using
        // the reply field's window token, hides the mask, resets input and refreshes the upload
        // adapter.
        if (activity.inputMask.getVisibility() == View.VISIBLE) {
            activity.inputMethodManager.hideSoftInputFromWindow(
                    activity.replyInput.getWindowToken(), 0);
            activity.inputMask.setVisibility(View.GONE);
            activity.resetInput();
            activity.uploadAdapter.notifyDataSetChanged();
        }
    }
}
