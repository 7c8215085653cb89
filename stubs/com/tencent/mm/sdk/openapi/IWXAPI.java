package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's API handle, which can't be had here. WeChat is never installed
 * for it, so the app shows its "WeChat not installed" message instead of sharing.
 */
public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	/** Whether the request was handed to WeChat. */
	boolean sendReq(SendMessageToWX.Req req);
}
