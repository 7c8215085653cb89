package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's share request, which can't be had here: the message, a
 * transaction id and the target scene (the SDK's public scene numbers).
 */
public class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {

		/** Chat with a friend. */
		public static final int WXSceneSession = 0;
		/** Moments. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
