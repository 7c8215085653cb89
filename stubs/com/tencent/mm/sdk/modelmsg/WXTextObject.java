package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's text content, which can't be had here. */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
