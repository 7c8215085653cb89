/*
 * Handles a failed topic-delete request for a TopicMenuPopup: it closes the popup's loading dialog
 * if that is still showing, then reports a delete-failure message through the popup's listener.
 */
package com.obdera.med.safe.faq.view;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class DeleteTopicErrorListener implements Response.ErrorListener {
	final TopicMenuPopup popup;

	DeleteTopicErrorListener(TopicMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (popup.loadingDialog != null && popup.loadingDialog.isShowing()) {
			popup.loadingDialog.dismiss();
		}
		popup.listener.showMessage("删除失败");
	}
}
