package com.obdera.med.safe.album.ui;

import com.obdera.med.safe.permison.a.PermissionCallback;

/**
 * On grant, loads the folders into PicActivity; on denial, folders stays unset.
 */
class StoragePermissionListener implements PermissionCallback {

	final PicActivity activity;

    StoragePermissionListener(PicActivity activity){
    	this.activity = activity;
    }

	@Override
	public void onGranted() {
		activity.folders = activity.imageLoader.getImageFolders(false);
	}

	@Override
	public void onDenied() {
	}
}
