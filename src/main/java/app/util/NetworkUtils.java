/*
 * Asks ConnectivityManager for the active network, reporting whether one exists and is available,
 * and giving its type name.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				// Returns false for a null context, a missing manager or no active network.
				return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 当前网络类型，如 "WIFI"、"MOBILE"，没有网络时为空串
	 */
	public static String getNetworkType(Context context) {
		// Unlike isNetworkAvailable, this needs a non-null context, since getSystemService is
		// called on it directly.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}
}
