package com.obdera.med.safe.faq.view;

class DeleteTopicErrorListener implements c.a.a.s.b_2 {
	final TopicMenuPopup popup;

	DeleteTopicErrorListener(TopicMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void a(c.a.a.x error) {
		// The dialog is closed before the message is shown. The listener is used without a null
		// check.
		if (popup.loadingDialog != null && popup.loadingDialog.isShowing()) {
			popup.loadingDialog.dismiss();
		}
		popup.listener.showMessage("删除失败");
	}
}
