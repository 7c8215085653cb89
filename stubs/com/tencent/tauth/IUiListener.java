package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's result listener, which can't be had here. With the stand-in
 * SDK only onError (QQ not installed) is ever called.
 */
public interface IUiListener {

	/** Success; the result is a JSONObject. */
	void onComplete(Object result);

	void onError(UiError error);

	void onCancel();
}
