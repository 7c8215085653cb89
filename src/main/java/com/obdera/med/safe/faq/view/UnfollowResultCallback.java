/*
 * Handles the remove-favorite response for AnswerFollowView after dismissing any showing loading
 * dialog. Only a server reply with status 1 switches the button to bg_follow and deletes the topic
 * from the local store for this user. Any other status, and what -1 or -2, only shows a failure
 * toast.
 */
package com.obdera.med.safe.faq.view;

import android.app.Activity;
import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;

class UnfollowResultCallback implements MessageCallback {

    final AnswerFollowView owner;

    UnfollowResultCallback(AnswerFollowView owner) {
        this.owner = owner;
    }

    @Override
    public void deliver(Message msg) {
        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
            this.owner.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 0:
                int status = ((ResponseData) msg.obj).getStatus();
                if (status == 1) {
                    new ToastHelper().showToast((Activity) this.owner.context, R.drawable.user_toast_tip, "取消关注成功");
                    this.owner.followButton.setBackgroundResource(R.drawable.bg_follow);
                    // owner.topic is the topic that cancelFollow stored just before sending, and
                    // userId is the id read when the owner was constructed.
                    this.owner.followStore.removeFavoriteByTopic(this.owner.topic.getTopicId(), this.owner.userId);
                } else {
                    new ToastHelper().showToast((Activity) this.owner.context, R.drawable.user_toast_tip, "取消关注失败");
                }
                break;
            case -1:
            case -2:
                new ToastHelper().showToast((Activity) this.owner.context, R.drawable.user_toast_tip, "取消关注失败");
                break;
        }
    }
}
