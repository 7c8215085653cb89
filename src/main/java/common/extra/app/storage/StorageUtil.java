/*
 * Returns the absolute path of the picture folder, chosen by whether shared storage is mounted,
 * and creates the folder when it is missing.
 */
package common.extra.app.storage;

import android.content.Context;
import android.os.Environment;

import com.obdera.med.safe.util.AppConfig;

import java.io.File;

/**
 * Where the app keeps its pictures: the "imagepath" folder on the shared storage when it is
 * mounted, else an "image" folder in the app's own files.
 */
public class StorageUtil {

	public static String getImagePath(Context context) {
		File dir;
		// The check runs on every call, so the result can switch between the two folders as
		// storage is mounted or removed.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), AppConfig.getImagePath());
		} else {
			dir = new File(context.getFilesDir(), "image");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
