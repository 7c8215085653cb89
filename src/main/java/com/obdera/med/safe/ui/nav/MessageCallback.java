package com.obdera.med.safe.ui.nav;

import android.os.Message;

/**
 * Receives the result messages of the loaders.
 */
public interface MessageCallback {
	
	/**
	 * Called once per request with the outcome code in msg.what.
	 */
	void deliver(Message msg);
}
