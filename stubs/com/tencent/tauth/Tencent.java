package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the Tencent QQ SDK entry point, which can't be had here. QQ sign-in is not
 * rebuilt: there is never a session, and login answers at once, through onError with code -1,
 * that QQ is not installed.
 */
public class Tencent {

	private final QQToken token;

	private Tencent(String appId) {
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return false;
	}

	/** There is no session to end. */
	public void logout(Context context) {
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(-1, "QQ is not installed",
					"login needs the QQ app, which this build does not reach"));
		}
	}

	public QQToken getQQToken() {
		return token;
	}
}
