/*
 * Turns any network error on the QQ login request into what 12 on the manager's shared Message and
 * hands that to the callback.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class QqLoginErrorListener implements Response.ErrorListener {

	final QqLoginManager outer;

	QqLoginErrorListener(QqLoginManager outer) {
		this.outer = outer;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		outer.message.what = 12;
		outer.callback.handle(outer.message);
	}

}
