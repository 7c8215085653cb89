/*
 * An eager singleton that registers the JPush alias and tags and sets the hours during which
 * pushes are received. Each of its three callbacks receives this instance, and
 * AliasTagResultCallback uses the stored context and retryCount to resend after a timeout.
 */
package app.push2;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class PushManager {

	private static PushManager instance = new PushManager();

	private TagAliasCallback aliasCallback = new AliasResultCallback(this);
	private TagAliasCallback tagCallback = new TagResultCallback(this);
	private TagAliasCallback aliasTagsCallback = new AliasTagResultCallback(
			this);

	Context context;

	private Set<String> tags;
	private String alias;

	/**
	 * Shared with AliasTagResultCallback, which increments it on a timeout and resets it to 0 on
	 * success or after two retries.
	 */
	protected int retryCount;

	public static PushManager getInstance() {
		return instance;
	}

	/** 设置别名和标签 */
	public void setAliasAndTags(Context context, String aliasId,
			Set<String> tags) {
		// A null context keeps the earlier context, alias and tags, but the JPush call below still
		// receives the null context.
		if (context != null) {
			this.context = context;
			this.alias = aliasId;
			this.tags = tags;
		}
		Log.i("test", "alias=" + aliasId);
		JPushInterface.setAliasAndTags(context, aliasId, JPushInterface.filterValidTags(tags), aliasTagsCallback);
	}

	/** 设置推送消息接收时间 */
	public void setPushTime(Context context, int startHour, int endHour) {
		// Both hours must be in 0 to 23, and they are checked before the context.
		if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23) {
			throw new RuntimeException(
					"set push time fail.cause startHour or endHour out of range.");
		}
		if (context == null) {
			throw new RuntimeException(
					"set push time fail.cause context is null.");
		}
		JPushInterface.setPushTime(context, null, startHour, endHour);
	}

}
