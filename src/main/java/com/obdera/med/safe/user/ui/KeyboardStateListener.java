/*
 * Closes the reply input overlay when the keyboard layout reports state -2 while the mask is
 * visible.
 */
package com.obdera.med.safe.user.ui;

import android.view.View;

import com.obdera.med.safe.faq.view.KeyboardLayout;

class KeyboardStateListener implements KeyboardLayout.KeyboardLayoutListener {
    final ArticleActivity activity;

    KeyboardStateListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // Unlike the mask tap handler, this path does not refresh the upload adapter.
        if (state == -2
                && activity.inputMask.getVisibility() == View.VISIBLE) {
            activity.hideKeyboard();
            activity.inputMask.setVisibility(View.GONE);
            activity.resetInput();
        }
    }
}
