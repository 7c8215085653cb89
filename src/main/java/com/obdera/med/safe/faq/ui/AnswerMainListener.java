/*
 * Applies the picker's result to AnswerMainActivity: its forums list and current tab take the
 * returned items and selected index, and the column bar text is cleared before setForums redraws.
 */
package com.obdera.med.safe.faq.ui;

import android.view.View;

import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.view.DragGridPopup;

import java.util.ArrayList;

/**
 * The column picker closed: the forums take its order and the pager shows the chosen one.
 */
class AnswerMainListener implements DragGridPopup.OnOrderChangedListener {

    final AnswerMainActivity activity;

    AnswerMainListener(AnswerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderChanged(ArrayList<ReplyGroup> items, int selectedIndex) {
        // Outside standalone mode the picker hid MainActivity's tab bar centre; it comes back.
        if (activity.openMode != 1) {
            MainActivity.centerIcon.setVisibility(View.GONE);
            MainActivity.centerView.setVisibility(View.VISIBLE);
        }
        // tabTextView is static, so this clears whichever screen set it last.
        AnswerMainActivity.tabTextView.setText("");
        activity.forums = items;
        activity.currentTab = selectedIndex;
        activity.setForums(items);
    }
}
