/*
 * Volley error callback for the message-list request. It only hides the fragment's loading pager
 * and leaves the list, empty and error pagers as they are.
 */
package com.obdera.jpush.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MsgErrorListener implements Response.ErrorListener {
	final MsgInfoFragment fragment;

	MsgErrorListener(MsgInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.progressPager.setVisibility(View.GONE);
	}

}
