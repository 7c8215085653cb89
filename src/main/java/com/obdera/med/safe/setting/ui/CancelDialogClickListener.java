/*
 * Click handler that only cancels the dialog held by its ModifyDefaultMessage host.
 */
package com.obdera.med.safe.setting.ui;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	CancelDialogClickListener(ModifyDefaultMessage activity) {
		this.host = activity;
	}

	@Override
	public void onClick(View v) {
		host.dialog.cancel();//取消
	}
	final ModifyDefaultMessage host;
}
