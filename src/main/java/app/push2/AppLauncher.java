/*
 * Opens the app, for a push command, through its launcher screen, and tells whether the screen's
 * size class counts as a pad.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 打开应用：推送的“打开应用”命令启动应用的启动页；平板的判断供消息接口的平台来源使用
 */
public class AppLauncher {

	/** Starts the app's launcher screen, or brings its task to the front when it runs. */
	public static void launch(Context context) {
		// Null when the package has no launcher activity; then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			// NEW_TASK lets the start work from a context that is not an activity, such as a
			// service or receiver.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
		}
	}

	/** A large or extra-large screen counts as a pad. */
	public static boolean isPad(Context context) {
		// An undefined size class sorts below LARGE, so it counts as not a pad.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
