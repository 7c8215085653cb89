/*
 * Returns the app's external files folder, or the internal files folder when the external one is
 * unavailable and the call gives null.
 */
package app.storage.file.util;

import android.content.Context;

import java.io.File;

/**
 * The app's folder on the device's storage, for files that other apps (the camera) write.
 */
public class StorageUtils {

	public static File getStorageDirectory(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : context.getFilesDir();
	}
}
