package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's factory, which can't be had here. Its handle sees no WeChat app:
 * registering succeeds (it is local bookkeeping), sending does not.
 */
public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NoWeChat();
	}

	private static class NoWeChat implements IWXAPI {

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			return false;
		}
	}
}
