/*
 * Handles a failed message-list request by showing the fragment's error pager, hiding its progress
 * pager, and falling back to locally stored message history.
 */
package com.obdera.jpush.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.jpush.core.MessageHistory;

class MsgErrorListener implements Response.ErrorListener {
	final MsgInfoFragment fragment;

	MsgErrorListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.errorPager.setVisibility(View.VISIBLE);
		fragment.progressPager.setVisibility(View.GONE);
		// History is reloaded from storage here, and the list is only refreshed when it holds at
		// least one message, so an empty history leaves just the error pager visible.
		if (MessageHistory.loadHistory(fragment.context).size() > 0) {
			fragment.showMessageList();
		}
	}

}
