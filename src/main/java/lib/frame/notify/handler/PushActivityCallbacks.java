/*
 * Forwards each activity's resume and pause to JPushInterface, so the push library sees every
 * screen without each activity calling it; all other lifecycle callbacks do nothing. It takes
 * effect only once registered with the Application's activity lifecycle callbacks.
 */
package lib.frame.notify.handler;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * Tells the push service when each screen is shown and left, as it asks for its statistics.
 */
public class PushActivityCallbacks implements Application.ActivityLifecycleCallbacks {

	@Override
	public void onActivityResumed(Activity activity) {
		JPushInterface.onResume(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		JPushInterface.onPause(activity);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
