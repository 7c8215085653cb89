package com.tencent.connect.auth;

/**
 * Stand-in for the Tencent QQ SDK's session token, which can't be had here. No one signs in
 * through the stand-in, so the token holds nothing; the app only hands it on to QQShare.
 */
public class QQToken {

	public QQToken(String appId) {
	}
}
