/*
 * Dialog button handler that cancels the dialog. Only when the SettingActivity host's mode is 1
 * does it also kill the app's own process.
 */
package com.obdera.med.safe.setting.ui;

import android.content.DialogInterface;

class KillProcessClickListener implements DialogInterface.OnClickListener {
	KillProcessClickListener(SettingActivity activity) {
		this.host = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (host.mode == 1)
			android.os.Process.killProcess(android.os.Process.myPid());
	}
	final SettingActivity host;	
}
