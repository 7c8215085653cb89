/*
 * Chains a storage-write permission request after the preceding permission result, passing the
 * camera launch to a capture callback. The granted and denied branches make the same request with
 * the same title and tip strings; only the callback class differs.
 */
package com.obdera.med.safe.faq.view;

import com.obdera.med.safe.R;
import com.obdera.med.safe.permison.a.PermissionCallback;
import com.obdera.med.safe.permison.PermissionHelper;

class CameraPermissionRequester implements PermissionCallback {
	
	final ReplyComposer owner;
	
	CameraPermissionRequester(ReplyComposer owner) {
		this.owner = owner;
	}

	
	@Override
	public void onDenied() {
		// Refusal does not stop the flow, so storage permission is still requested and the camera
		// can still open.
		PermissionHelper.request(this.owner.activity,
				new AlternateCameraCaptureCallback(this), this.owner.activity.getString(
						R.string.common_dialog_title),
				this.owner.activity.getString(R.string.common_permission_tips),
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	
	@Override
	public void onGranted() {
		PermissionHelper.request(this.owner.activity,
				new CameraCaptureCallback(this), this.owner.activity.getString(
						R.string.common_dialog_title),
				this.owner.activity.getString(R.string.common_permission_tips),
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	
	
}
