/*
 * Handles a Volley error for NewsInfoActivity by logging it under tag "aaa"; nothing on the screen
 * changes.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.util.Log;

class ShareFailListener implements Response.ErrorListener {

	final NewsInfoActivity context;

	ShareFailListener(NewsInfoActivity context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("aaa", error.toString());
	}

}
