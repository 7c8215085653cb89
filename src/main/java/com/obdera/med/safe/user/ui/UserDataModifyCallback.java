/*
 * Handles the result of a profile-change request for UserDataModifyActivity. It closes the loading
 * dialog and shows a message for the result code. On success it also saves the profile locally,
 * stores the nickname when needed, and closes the screen.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;

import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;

class UserDataModifyCallback implements MessageCallback {
	UserDataModifyCallback(UserDataModifyActivity activity) {
		this.activity = activity;
	}

	public void handle(Message message) {
		// message.obj must be a ResponseData or null, or the cast fails before the dialog is
		// dismissed.
		ResponseData resultValue = (ResponseData) message.obj;
		this.activity.dismissLoadingDialog();
		switch (message.what) {
		// -1 is a network error, 0 is failure, 1 is success and 2 is a duplicate nickname; any
		// other code only closes the dialog.
		case -1:
			this.activity.showErrorMessage(resultValue, "网络异常");
			break;
		case 0:
			this.activity.showErrorMessage(resultValue, "修改资料失败");
			break;
		case 1:
			this.activity.showErrorMessage(resultValue, "修改成功");
			this.activity.cacheManager.saveUserProfile(this.activity.userEntity);
			// For targetType 16, the nickname field's text also goes to PageExtra and
			// AppPreferences.
			if (this.activity.targetType == 16) {
				PageExtra.setPageDesc(this.activity.nicknameFragment.getText());
				AppPreferences.getInstance().setNickname(this.activity.nicknameFragment.getText());
			}
			this.activity.finish();
			break;
		case 2:
			this.activity.showErrorMessage(resultValue, "昵称重复");
			return;
		}
	}

	final UserDataModifyActivity activity;
}
