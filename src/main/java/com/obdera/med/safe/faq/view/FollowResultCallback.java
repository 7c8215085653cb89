/*
 * Handles the add-favorite response for AnswerFollowView. It first dismisses the owner's loading
 * dialog if it is showing. For a server reply (what 0), status 1 marks the topic followed on the
 * button and in the local store. Status 2 means already followed and only updates the button, and
 * any other status toasts failure. what -1 and -2 also toast failure.
 */
package com.obdera.med.safe.faq.view;

import android.app.Activity;
import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.view.ToastHelper;

class FollowResultCallback implements MessageCallback {

    final AnswerFollowView owner;

    FollowResultCallback(AnswerFollowView owner) {
        this.owner = owner;
    }

    @Override
    public void deliver(Message msg) {
        // isShowing skips the dismiss when the user has already closed the cancelable dialog.
        if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
            this.owner.progressDialog.dismiss();
        }

        switch (msg.what) {
            case 0:
                int status = ((ResponseData) msg.obj).getStatus();
                switch (status) {
                    case 1:
                        this.owner.followButton.setBackgroundResource(R.drawable.bg_unfollow);
                        new ToastHelper().showToast((Activity) this.owner.context, R.drawable.user_toast_tip, "关注成功");
                        // Only status 1 writes the topic to the local store, which
                        // refreshFollowState reads. Status 2 changes the button alone.
                        this.owner.followStore.addFavorite(this.owner.topic.getTopicId(), this.owner.topic.getRank(), this.owner.userId);
                        break;
                    case 2:
                        this.owner.followButton.setBackgroundResource(R.drawable.bg_unfollow);
                        new ToastHelper().showToast((Activity) this.owner.context, R.drawable.user_toast_tip, "已经关注过了");
                        break;
                    default:
                        new ToastHelper().showToast((Activity) this.owner.context, R.drawable.user_toast_tip, "关注失败");
                }
                break;
            case -1:
            case -2:
                new ToastHelper().showToast((Activity) this.owner.context, R.drawable.user_toast_tip, "关注失败");
                break;
        }
    }
}
