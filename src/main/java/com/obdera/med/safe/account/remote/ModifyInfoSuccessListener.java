/*
 * Parses a modify reply and reports it through the client's shared Message: obj gets the parsed
 * data, and what becomes 1 or 2 for those statuses and 0 otherwise.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import java.io.InputStream;

import com.obdera.med.safe.model.ResponseData;

class ModifyInfoSuccessListener implements Response.Listener<InputStream> {

	final ModifyUserInfoClient outer;
	
	ModifyInfoSuccessListener(ModifyUserInfoClient outer) {
		this.outer = outer;
	}

	@Override
	public void onResponse(InputStream result) {
		ResponseData callbackObj = outer.parseModifyResponse(result);
		// Stays 0 for a null stream or a failed parse, and in that case obj keeps whatever an
		// earlier reply put there.
		int msgs = 0;
		if (result != null && callbackObj != null) {
			int code = callbackObj.getStatus();
			switch (code) {
			case -1:
				outer.message.obj = callbackObj;
				break;
			case 0:
				outer.message.obj = callbackObj;
				break;
			case 1:
				outer.message.obj = callbackObj;
				msgs = 1;
				break;
			case 2:
				outer.message.obj = callbackObj;
				msgs = 2;
				break;

			default:
				outer.message.obj = callbackObj;
				break;
			}
		}

		outer.message.what = msgs;
		outer.callback.handle(outer.message);
	}

}
