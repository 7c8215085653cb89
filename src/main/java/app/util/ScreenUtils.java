/*
 * Fills static fields from the display metrics once init runs. It stores the sizes in portrait
 * orientation, classifies the device as a tablet by its diagonal, derives scale factors against
 * reference resolutions and logs the result. Every field stays zero or false until init is called.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;

import logging.Logs;

public abstract class ScreenUtils {

	public static int screenWidth, screenHeight;
	public static float density;
	public static int densityDpi;

	public static float scaleX, scaleY;
	public static float baseScale;

	public static boolean isTablet;

	public static boolean logEnabled = true;
	public static String TAG = "UiUtil";

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// 获取屏幕的宽和高
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// screenWidth永远是短边
		if (screenWidth > screenHeight) {
			int tmp = screenHeight;
			screenHeight = screenWidth;
			screenWidth = tmp;
		}

		// 屏幕密度
		density = context.getResources().getDisplayMetrics().density;
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;

		// 屏幕大小（尺寸英寸）
		double size = Math.sqrt((screenWidth) * (screenWidth) + (screenHeight)
				* (screenHeight));
		// Dividing the pixel diagonal by 160 * density gives inches; at 1080x1920 and density 3
		// that is 2202.9 / 480 ≈ 4.59, so the device is not a tablet, scaleX is 2.25 and scaleY is
		// 2.4.
		double xy = size / (160 * density);
		// 大于6.0视为pad
		isTablet = xy > 6.0 ? true : false;

		// 系统的标准尺寸为480x800
		if (isTablet) {
			scaleX = screenWidth / 768.0f;
			scaleY = screenHeight / 1024.0f;
		} else {
			scaleX = screenWidth / 480.0f;
			scaleY = screenHeight / 800.0f;
		}

		// 屏幕比例尺
		baseScale = screenWidth / 480.0f;

		logScreenInfo();
	}

	public static boolean isMainThread() {
		Looper looper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();

		// Returns false on any thread that has no Looper.
		return looper != null && looper == mainLooper;
	}

	public static void logScreenInfo() {
		if (logEnabled) {
			String widthInfo = "screen_width=" + screenWidth;
			String heightInfo = "screen_height=" + screenHeight;
			String densityInfo = "density=" + density;
			String densityDpiInfo = "density_dpi=" + densityDpi;
			String scaleXInfo = "scale_x=" + scaleX;
			String scaleYInfo = "scale_y=" + scaleY;

			String logMsg = "[" + widthInfo + "," + heightInfo + "," + densityInfo + ","
					+ densityDpiInfo + "," + scaleXInfo + "," + scaleYInfo + "]";
			Logs.info(TAG, logMsg);
		}
	}
}
