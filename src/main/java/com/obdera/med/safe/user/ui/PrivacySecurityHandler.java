/*
 * Handles results posted for PrivacySecurityActivity. The progress dialog is closed first for
 * every code, including unknown ones. Code 1 saves privacySettings locally and closes the screen,
 * and codes 0 and -1 show an error toast.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;

import com.obdera.med.safe.R;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.user.view.ToastHelper;

class PrivacySecurityHandler implements MessageCallback {

    final PrivacySecurityActivity activity;

    PrivacySecurityHandler(PrivacySecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg) {
        activity.dismissDialog();
        switch (msg.what) {
            case 0: {
                ToastHelper.getInstance().showToast(activity.context, R.drawable.frame_alert, "设置失败");
            }
            break;
            case 1: {
                // Settings are stored locally only after the result succeeds, and only then does
                // the screen close.
                activity.dataManager.saveUserProfile(activity.privacySettings);
                activity.finish();
            }
            break;
            case -1: {
                ToastHelper.getInstance().showToast(activity.context, R.drawable.frame_alert, "网络异常");
            }
            break;
        }
    }
}
