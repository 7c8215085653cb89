/*
 * Reads the NOTIFICATION_URI, NOTIFICATION_TITLE and NOTIFICATION_MESSAGE extras and shows them in
 * a dialog that cannot be cancelled. On the 下载 button it starts UpdateDownAppService with the
 * title and url under the keys "title" and "url".
 */
package com.obdera.jpush.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 推送的新版本升级提示：显示推送的标题和说明，确定后由下载服务下载
 */
public class DownLoadDailog extends Activity implements DialogInterface.OnClickListener {

	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		url = intent.getStringExtra("NOTIFICATION_URI");
		title = intent.getStringExtra("NOTIFICATION_TITLE");
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(intent.getStringExtra("NOTIFICATION_MESSAGE"))
				.setCancelable(false)
				.setPositiveButton("下载", this)
				.setNegativeButton("取消", this)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent service = new Intent(this, UpdateDownAppService.class);
			service.putExtra("title", title);
			service.putExtra("url", url);
			startService(service);
		}
		// Runs for both buttons, so the activity, which has no content of its own, never stays
		// behind the closed dialog.
		finish();
	}
}
