/*
 * Click handler that cancels the given dialog and then finishes the owning ReplyActivity, closing
 * both together.
 */
package com.obdera.med.safe.faq.ui;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final ReplyActivity activity;
	final AlertDialog dialog;

	DialogCancelClickListener(ReplyActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		this.activity.finish();
	}
}
