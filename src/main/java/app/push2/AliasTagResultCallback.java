/*
 * Handles the result of a combined alias-and-tags registration and retries through PushManager
 * when code 6002 reports a timeout.
 */
package app.push2;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasTagResultCallback implements TagAliasCallback {

	final PushManager manager;

	AliasTagResultCallback(PushManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void gotResult(int responseCode, String alias, Set<String> tags) {
		switch (responseCode) {
		case 0:
			Log.v("JPUSH", "Set alias and tags success");
			manager.retryCount = 0;
			break;
		case 6002:
			Log.e("JPUSH", "Failed to set alias and tags due to timeout.");
			// 仅允许重试2次，超过次数则终止
			if (manager.retryCount < 2) {
				manager.retryCount++;
				Log.i("JPUSH", "try to set alias and tags again.");
				manager.setAliasAndTags(manager.context, alias, tags);
			} else {
				manager.retryCount = 0;
			}
			break;
		default:
			Log.e("JPUSH", "Failed with errorCode = " + responseCode);
		}
	}
}
