/*
 * Handles the forum-list message for AnswerMainActivity, writing the result into its forums field
 * before the content is shown and redrawn.
 */
package com.obdera.med.safe.faq.ui;

import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;

import java.util.ArrayList;

/**
 * The forum list's answer: 100 the loader saved the forums, which are read back from the store
 * with "全部" in front; 101 the list could not be loaded.
 */
class AnswerMainHandler implements MessageCallback {

    final AnswerMainActivity activity;

    AnswerMainHandler(AnswerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        if (msg.what == 100) {
            ReplyGroup allForum = new ReplyGroup();
            allForum.setTitle("全部");
            ArrayList<ReplyGroup> forums = (ArrayList<ReplyGroup>) activity.dataManager.getForumsByBoard(289);
            // The inserted entry shifts every stored forum up by one: column 0 is the all-forums
            // entry, and stored forum k sits at column k + 1.
            forums.add(0, allForum);
            activity.forums = forums;
            activity.showContent();
            activity.setForums(forums);
        } else {
            // Any code other than 100 shows this failure toast, not only 101.
            new ToastHelper().showToast(activity, R.drawable.netstatus, "版块加载失败，请稍后再试");
        }
    }
}
