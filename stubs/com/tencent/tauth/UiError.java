package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's error value, which can't be had here: a code, a message and a
 * detail, as the app's listeners read them.
 */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}

	/** The app shows this to the user, e.g. "分享失败[" + error + "]". */
	@Override
	public String toString() {
		return "errorCode: " + errorCode + ", errorMessage: " + errorMessage
				+ ", errorDetail: " + errorDetail;
	}
}
