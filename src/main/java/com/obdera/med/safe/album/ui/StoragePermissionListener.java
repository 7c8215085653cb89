package com.obdera.med.safe.album.ui;

import com.obdera.med.safe.permison.a.PermissionCallback;

/**
 * On grant, loads the folders into PicActivity (and shows them, if the list is already built); on
 * denial, folders stays unset.
 */
class StoragePermissionListener implements PermissionCallback {

	final PicActivity activity;

    StoragePermissionListener(PicActivity activity){
    	this.activity = activity;
    }

	@Override
	public void onGranted() {
		activity.folders = activity.imageLoader.getImageFolders(false);
		// a grant that comes back from PermissionsActivity finds the list already built
		if (activity.folderAdapter != null) activity.setupList();
	}

	@Override
	public void onDenied() {
	}
}
