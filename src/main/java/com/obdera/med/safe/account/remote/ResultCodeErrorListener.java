/*
 * Reports a network error on the register manager's request as what 10, the same code a failed
 * parse produces.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ResultCodeErrorListener implements Response.ErrorListener {

	final RegisterManager outer;
	
	ResultCodeErrorListener(RegisterManager outer) {
		this.outer = outer;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		outer.message.what = 10;
		outer.callback.handle(outer.message);
	}

}
