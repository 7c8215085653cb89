/*
 * Reports whether shared external storage is currently mounted for reading and writing.
 */
package lib.frame.base.util;

import android.os.Environment;

/**
 * The device's shared storage.
 */
public class StorageUtils {

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
