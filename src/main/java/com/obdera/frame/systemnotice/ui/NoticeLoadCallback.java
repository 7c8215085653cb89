/*
 * Forwards NoticeLoader events to the activity, showing its loading indicator on start and hiding
 * it on both success and failure.
 */
package com.obdera.frame.systemnotice.ui;

import app.notice.model.SystemNotice;
import app.notice.net.NoticeLoader;

import com.obdera.frame.widget.ToastUtil;

import java.util.List;

class NoticeLoadCallback implements NoticeLoader.Callback<List<SystemNotice>> {
	final SystemNoticeActivity activity;

	NoticeLoadCallback(SystemNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showLoading();
	}

	@Override
	public void onSuccess(List<SystemNotice> data) {
		activity.showNotices(data);
		activity.hideLoading();
	}

	@Override
	public void onFailure(String errMsg) {
		// On failure the current list stays as it was, and only a toast with errMsg is shown.
		activity.hideLoading();
		ToastUtil.showToast(activity.getApplicationContext(), errMsg);
	}
}
