/*
 * Base QQ SDK listener that ignores cancel and error and passes only non-empty JSON completions to
 * handleJson.
 */
package app.share.sdk;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 不处理UI Error 监听
 * 
 */
public abstract class JsonUiListener implements IUiListener {

	public JsonUiListener() {
		super();
	}

	public void onCancel() {
	}

	public void onError(UiError e) {
	}

	@Override
	public void onComplete(Object o) {
		
		if (o == null) {
			Log.v("QQ","onComplete 返回为空");
			return;
		}
		
		// A result that is not a JSONObject throws ClassCastException here, and an empty object is
		// logged and dropped.
		JSONObject jsObj = (JSONObject) o;

		if (jsObj != null && jsObj.length() == 0) {
			Log.v("QQ","onComplete 返回为空");
			return;
		}
		handleJson(jsObj);
	}

	protected abstract void handleJson(JSONObject jsObj);

}
