/*
 * Gives the app's screens a common lifecycle. Each screen joins the application's ActivityStack on
 * create and leaves it on destroy, so an exit can close it. A shake detector, with a listener
 * given this screen, lives only between onResume and onPause. uploadLog raises the shared
 * uploading flag and starts a thread on the same log file that FileLogger appends to.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import logging.Logs;
import shake.ShakeDetector;

/**
 * Base of the app's screens: onCreate runs the hooks in a fixed order (setContentView, init,
 * findViews, setListeners, handleMessage), and onDestroy calls release. While a screen is shown,
 * a shake uploads the log file.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Whether a shake uploads the log file, and whether an upload is running.
     */
    public static boolean uploadEnabled = true;
    public static boolean uploading = false;

    public String TAG = BaseActivity.class.getSimpleName();
    public BaseActivity context;
    public Handler mHandler;

    private ShakeDetector shakeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Replaces the simple-name default with the full name of the concrete class, so log lines
        // tell the screens apart.
        this.TAG = getClass().getName();
        ((BaseApplication) getApplication()).getActivityManager().addActivity(this);
        // The hooks run in this order, so findViews can rely on the layout set by setContentView,
        // and setListeners on the views found before it.
        setContentView();
        init();
        findViews();
        setListeners();
        handleMessage();
        Logs.info(TAG, "创建");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh detector each time the screen comes to the front; onPause unregisters and drops
        // it, so a hidden screen does not react to shakes.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setListener(new LogUploadShakeListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shakeDetector != null) {
            shakeDetector.unregister();
            shakeDetector = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
        release();
        Logs.info(TAG, "销毁");
    }

    /** The name of the log file in the files folder, which FileLogger writes. */
    static final String LOG_FILE = "log.txt";

    /**
     * The file that a shake uploads.
     */
    File getLogFile() {
        // The same folder and name that FileLogger writes to, since both use the app's files
        // folder.
        return new File(getFilesDir(), LOG_FILE);
    }

    final void uploadLog() {
        uploading = true;
        // The upload runs on its own thread, so the screen is not blocked.
        new LogUploadThread(this, getLogFile()).start();
    }

    /**
     * The log record sent after the file upload: the address that the server gave the file.
     */
    String getLogContent(String uploadAnswer) throws JSONException {
        // Takes the result field of the server's JSON answer; a missing field gives empty, and
        // text that is not JSON throws JSONException.
        return new JSONObject(uploadAnswer).optString("result");
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract void setContentView();

    protected abstract void init();

    protected abstract void findViews();

    protected abstract void setListeners();

    protected abstract void handleMessage();

    protected abstract void release();
}
