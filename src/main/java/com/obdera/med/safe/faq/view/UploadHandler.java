/*
 * Drives image upload and reply sending on the composer's handler. Message 5 builds the signed
 * upload parameters and size-checks the pending images before starting ImageUploadTask. Message 3
 * with a result containing "http" stores it as suffix and sends the reply, and message 4 shows its
 * text as a toast.
 */
package com.obdera.med.safe.faq.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.forum.request.ImageUploadTask;

import app.util.DateUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class UploadHandler extends Handler {

	private ImageUploadTask uploadTask;

	final ReplyComposer owner;
	
	UploadHandler(ReplyComposer owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String suff = "FAQ";
		switch (msg.what) {
		case 3:
			String result = (String) msg.obj;
			// Only a result containing "http" counts as success; any other text shows the
			// upload-failed toast.
			if (result.contains("http")) {
				this.owner.suffix = result;
				this.owner.sendReply(this.owner.content);
			} else {
				Toast.makeText(this.owner.activity,
						"上传图片失败", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			result = (String) msg.obj;
			Toast.makeText(this.owner.activity, result,
					Toast.LENGTH_LONG).show();
			break;
		case 5:
			String timestamp;
			// The time sent is the server-supplied value when one came with the message, otherwise
			// the current time formatted locally.
			if (msg.obj != null) {
				timestamp = (String) msg.obj;
			} else {
				timestamp = DateUtils.formatDateTime(new Date());
			}
			Map<String, String> uploadeParam = new HashMap<String, String>();
			uploadeParam.put("origin", suff);
			uploadeParam.put("time", timestamp);
			// securecode is md5Hex of the salt, the origin and the timestamp, at length 16, so it
			// changes with every time value.
			String securecode = owner.md5Hex("YOUR_SALT" + suff
					+ timestamp, 16);
			uploadeParam.put("securecode", securecode);
			// With no pending paths, nothing is uploaded.
			if (this.owner.pendingPaths != null && this.owner.pendingPaths.size() != 0) {
				boolean sizeOk = true;
				int errNum = 0;
				for (int i = 0; i < this.owner.pendingPaths.size(); i++) {
					File bitmapFile = new File(this.owner.pendingPaths.get(i));
					if (bitmapFile.exists()) {
						// The limit is 5 * 1024 * 1024 = 5,242,880 bytes, and files that don't
						// exist are skipped by this check.
						if (bitmapFile.length() >= 5 * 1024 * 1024) {
							sizeOk = false;
							// errNum is 1-based, so a too-large third image gives 3 in the toast
							// and stops the check there.
							errNum = i + 1;
							break;
						}
					}
				}
				if (sizeOk) {
					String uid = PageExtra.getUserId();
					uploadTask = new ImageUploadTask(
							this.owner.activity, this.owner.handler,
							this.owner.pendingPaths, uid);
					uploadTask.execute(uploadeParam);
				} else {
					Toast.makeText(this.owner.activity,
							"第" + errNum + "图片过大，请换张图片",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
