package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's app-data content, which can't be had here. The app only creates
 * one and never fills or sends it.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
