/*
 * Handles the server's reply to a topic delete. A status of 1 passes the popup's topic to its
 * listener, and any other status shows a failure message. In both cases the loading dialog closes.
 */
package com.obdera.med.safe.faq.view;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;

class DeleteTopicSuccessListener implements Response.Listener<ResponseData> {
	final TopicMenuPopup popup;

	DeleteTopicSuccessListener(TopicMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onResponse(ResponseData response) {
		// A null response does nothing at all, so the loading dialog stays open.
		if (response != null) {
			if (response != null
					&& String.valueOf(response.getStatus()).equals("1")) {
				if (popup.listener != null) {
					popup.listener.onTopicSelected(popup.topic);
				}
			} else {
				popup.listener.showMessage("删除失败");
			}
			if (popup.loadingDialog != null && popup.loadingDialog.isShowing()) {
				popup.loadingDialog.dismiss();
			}
		}

	}
}
