/*
 * Reports any failed modify request by setting what to -1 on the client's shared Message and
 * passing it to the callback.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ModifyInfoErrorListener implements Response.ErrorListener {

	final ModifyUserInfoClient outer;
	
	ModifyInfoErrorListener(ModifyUserInfoClient outer) {
		this.outer = outer;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		outer.message.what = -1;
		outer.callback.handle(outer.message);
	}

}
