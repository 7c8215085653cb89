/*
 * Logs the result of an alias registration: code 0 as success, 6002 as a timeout, and any other
 * code as an error, with no retry.
 */
package app.push2;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {

	final PushManager manager;

	AliasResultCallback(PushManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		switch (responseCode) {
		case 0:
			Log.v("JPUSH", "Set alias success");
			break;
		case 6002:
			Log.e("JPUSH", "Failed to set alias due to timeout");
			break;
		default:
			Log.e("JPUSH", "Failed with errorCode = " + responseCode);
		}
	}
}
