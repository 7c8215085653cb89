/*
 * Wraps java.io.File to create, delete, rename and write files, and runs chmod as a separate
 * process. Empty paths are rejected up front through UrlUtils.isNotEmpty, and most failures become
 * a false return instead of an exception. writeFile can pass the content through Encoder.encode
 * before writing it.
 */
package app.util;

import android.os.Environment;

import app.crypto.Encoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class FileUtils {

	/**
	 * Read once, when the class is loaded.
	 */
	static final String externalStorageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();
    private static final ReentrantLock fileLock = new ReentrantLock();
	
	public static boolean createFile(String path) throws IOException {
		boolean result = false;
		if (UrlUtils.isNotEmpty(path)) {
			File f = new File(path);
			if (!f.exists()) {
				// Returns false both for an empty path and for a file that already exists; an
				// IOException from createNewFile reaches the caller.
				result = f.createNewFile();
			}
		}
		return result;
	}

    public static boolean createDirectory(String path) {
        boolean result = false;
        // A path whose last segment is spelled "null", such as "/data/app/null", is refused, as is
        // an existing directory; mkdirs also creates any missing parents.
        if (UrlUtils.isNotEmpty(path) && !"null".equals(path.substring(path.lastIndexOf("/")+1))) {
            File file = new File(path);
            if (!file.exists()) {
                result = file.mkdirs();
            }
        }
        return result;
    }

	public static void deleteRecursive(String path) {
        File f = new File(path);
        if (f.exists()) {
            if (f.isFile()) {
                // The file is renamed to its path with the current millisecond time appended, then
                // deleted under that new name; neither result is checked.
                File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
                f.renameTo(to);
                to.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();
                int size = files == null ? 0 : files.length;
                for (int i = 0; i < size; ++i) {
                    String fPath = files[i].getAbsolutePath();
                    deleteRecursive(fPath);
                }
                // Children are removed first because File.delete does not remove a non-empty
                // directory.
                f.delete();
            }
        }
    }

	public static boolean writeFile(String path, String content, String key) {
		boolean result = false;
		if (UrlUtils.isNotEmpty(path) && UrlUtils.isNotEmpty(content)) {
			File f = new File(path);
			try {
				String text = content;
				if (UrlUtils.isNotEmpty(key)) {
					text = Encoder.encode(key, content);
				}
				// Truncates any existing file; the bytes come from getBytes with the platform
				// default charset.
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(text.getBytes());
				fos.flush();
				fos.close();
                return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean renameFile(final String from, final String to) {
		boolean pass = UrlUtils.isNotEmpty(from) && UrlUtils.isNotEmpty(to);
		if(pass){
            File f = new File(from);
            File t = new File(to);
            // Returns the result of File.renameTo; the method returns false without trying when
            // either path is empty.
            return f.renameTo(t);
        }
		return false;
	}

	public static void chmod(String code, String path){
		try {
            // 以参数数组传递，路径中的空格不会被拆分
            String[] command = {"chmod", code, path};
            Runtime runtime = Runtime.getRuntime();
            // Does not wait for the process or check its exit status, so the mode may not yet be
            // applied when this returns.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
