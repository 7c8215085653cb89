/*
 * Cancels every request in the application-wide queue tagged TAG, so requests that must be dropped
 * with the screen have to carry exactly this tag.
 */
package com.obdera.med.safe.faq.manager;

import android.app.Activity;

import com.obdera.frame.activity.BaseApplication;

/**
 * Keeps the Q&A home screen's requests together: the question lists queue theirs under TAG, and
 * release drops the ones still running when the screen closes, so no answer reaches a closed
 * screen.
 */
public class FaqManager {

	public static final String TAG = "答疑";

	private final Activity activity;

	public FaqManager(Activity activity) {
		this.activity = activity;
	}

	public void release() {
		BaseApplication.getInstance().getRequestQueue().cancelAll(TAG);
	}
}
