/*
 * On any Volley error, posts message 5 and then 7 to the activity's mHandler; PrencyRemindHandler
 * hides loading on 5.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class PrencyRemindErrorListener implements Response.ErrorListener {

	final PrencyRemindActivity activity;

	PrencyRemindErrorListener(PrencyRemindActivity act) {
		this.activity = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.mHandler.sendEmptyMessage(5);
		activity.mHandler.sendEmptyMessage(7);
	}
}
