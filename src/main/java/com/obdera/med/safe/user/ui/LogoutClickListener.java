/*
 * Logs the user out when the confirm button is clicked. It clears the stored user id, password and
 * auto-login and the page fields in PageExtra, ends any valid Tencent SDK session, and drops the
 * cached bitmap keyed by userProfile.getCity(). It then refreshes the user center's views and
 * closes the dialog.
 */
package com.obdera.med.safe.user.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.account.remote.BitmapCache;
import com.tencent.tauth.Tencent;
import app.util.UrlUtils;

class LogoutClickListener  implements View.OnClickListener {

    final UserCenterActivity activity;
    final AlertDialog dialog;

    LogoutClickListener(UserCenterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        PageExtra.setUserId("");
        PageExtra.setPageSection("");
        PageExtra.setFlagEnabled(false);
        AppPreferences.getInstance().setSeverUid("");
        PageExtra.setPageBody("");
        AppPreferences.getInstance().setPassword("");
        AppPreferences.getInstance().setAutoLogin((false));
        // The Tencent instance is created with the app id AppIds.tertiaryCode; logout is called
        // only while its session is still valid.
        Tencent mTencent = Tencent.createInstance(AppIds.tertiaryCode, activity.getApplicationContext());
        if (mTencent.isSessionValid()) {
            mTencent.logout(activity);
        }
        // The mode is read again after the credentials are cleared, so the views redrawn below use
        // the logged-out value.
        activity.pregnancyStatus = AppPreferences.getInstance().getMyMode();
        if (UrlUtils.isNotEmpty(activity.userProfile.getCity())) {
            BitmapCache.evict(activity.userProfile.getCity());
        }
        activity.cacheAvatar();
        activity.refreshUserView();
        activity.updateStatusText();
        // The toast is shown on the parent activity that hosts the user center.
        activity.loadingHelper.showToast(activity.getParent(), R.drawable.frame_smile, "您已退出登录，欢迎再次回来");
        dialog.dismiss(); // 关闭alertDialog
    }
}
