/*
 * Logs a failed Volley request made for NewsInfoActivity at error level under tag "aaa"; the
 * activity's state is not changed.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.util.Log;

class ShareErrorListener implements Response.ErrorListener {

	final NewsInfoActivity activity;

	ShareErrorListener(NewsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("aaa", error.toString());
	}

}
