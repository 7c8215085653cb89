/*
 * Command that brings the app up through AppUtil.openApp; it carries no payload, so parse ignores
 * its input.
 */
package com.obdera.frame.jpush.impl;

import android.content.Context;

import com.obdera.frame.jpush.core.Command;
import com.obdera.frame.jpush.util.AppUtil;

/**
 * 
 * <dl>
 * <dt>OpenAppCommand.java</dt>
 * <dd>Description: 打开APP</dd>
 * </dl>
 */

public class OpenAppCommand extends Command {
	private static final String TAG = OpenAppCommand.class.getSimpleName();

	public OpenAppCommand() {

	}

	@Override
	protected void execute(Context context) {
		AppUtil.openApp(context);
	}

	/**
	 * Left empty because this command needs no data.
	 */
	@Override
	protected void parse(String jsonString) {

	}

}
