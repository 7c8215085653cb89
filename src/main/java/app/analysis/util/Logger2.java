/*
 * Wraps android.util.Log so that info and error messages are written only while
 * SyncManager.isRunning() returns true; otherwise they are dropped.
 */
package app.analysis.util;

import android.util.Log;

import app.sync.SyncManager;

public class Logger2 {

    public static void info(String tag, String msg) {
        if (SyncManager.isRunning()) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (SyncManager.isRunning()) {
            Log.e(tag, msg);
        }
    }
}
