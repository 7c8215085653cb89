package com.obdera.jpush.core;

import android.content.Context;

import app.push.PushMessage;

/**
 * 极光推送 自定义处理器
 * 如果客户端提供了这类处理器，则在接收到指定命令处理推送信息时执行处理器的方法
 * 如果需要在推送进来时处理推送信息，则实现该类所有方法
 */
public interface MessageHandler {

	/*
	 * 处理web命令
	 */
	void onWebReceived(Context context, PushMessage push);

	/*
	 *处理text命令
	 */
	void onTextReceived(Context context, PushMessage push);

	/*
	 *处理short命令
	 */
	void onShortReceived(Context context, PushMessage push);
	
}
