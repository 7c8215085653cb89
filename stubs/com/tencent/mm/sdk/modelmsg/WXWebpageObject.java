package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's web page content, which can't be had here. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
