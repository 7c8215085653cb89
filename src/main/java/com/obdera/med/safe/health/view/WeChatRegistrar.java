/*
 * Registers an app ID with the WeChat SDK through a single static IWXAPI that is created on first
 * use.
 */
package com.obdera.med.safe.health.view;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatRegistrar {

	private Activity activity;
	private static IWXAPI api;

	public WeChatRegistrar(Activity activity,String appID) {
		this.activity = activity;
		if (!TextUtils.isEmpty(appID)) {
			// The API is created only once, with the first activity and ID. Later instances reuse
			// it, but still call registerApp with their own ID. An empty ID does nothing.
			if(api  == null){
				api = WXAPIFactory.createWXAPI(activity, appID);
			}
			api.registerApp(appID);
		}
	}
}
