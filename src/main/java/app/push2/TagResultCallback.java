/*
 * Logs the result of a tag registration: code 0 as success, 6002 as a timeout, and any other code
 * as an error, with no retry.
 */
package app.push2;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagResultCallback implements TagAliasCallback {

	final PushManager manager;

	TagResultCallback(PushManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		switch (responseCode) {
		case 0:
			Log.v("JPUSH", "Set tags success");
			break;
		case 6002:
			Log.e("JPUSH", "Failed to set tags due to timeout");
			break;
		default:
			Log.e("JPUSH", "Failed with errorCode = " + responseCode);
		}
	}
}
