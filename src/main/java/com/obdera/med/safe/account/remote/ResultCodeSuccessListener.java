/*
 * Maps the code in a parsed reply to a message: 0 gives 7, -2 or -9 give 8, any other code gives
 * 9, and a failed parse gives 10.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import android.content.ContentValues;

import java.io.InputStream;

import com.obdera.med.safe.model.ResponseData;

class ResultCodeSuccessListener implements Response.Listener<InputStream> {

	final RegisterManager outer;
	
	ResultCodeSuccessListener(RegisterManager outer) {
		this.outer = outer;
	}

	@Override
	public void onResponse(InputStream result) {
		ResponseData callback = outer.parseResponse(result);
		if (callback != null && callback.getData() != null) {
			// getAsInteger returns null when code is absent or not a number, and unboxing that
			// null throws.
			int status = ((ContentValues) callback.getData()).getAsInteger("code");
			if (status == 0) {
				outer.message.what = 7;
				outer.callback.handle(outer.message);
				return;
			}
			
			if (status == -2 || status == -9) {
				outer.message.what = 8;
				outer.callback.handle(outer.message);
			} else {
				outer.message.what = 9;
				outer.callback.handle(outer.message);
			}
			return;
		}
		outer.message.what = 10;
		outer.callback.handle(outer.message);
	}

}
