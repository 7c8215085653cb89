/*
 * Decides the QQ login outcome from the parsed reply. Status 1 records portaluid and hands the map
 * to handleLoginInfo, and any other status reports 11. A null stream, a failed parse or a missing
 * ret element reports 12.
 */
package com.obdera.med.safe.account.remote;

import com.android.volley.Response;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;

import app.analysis.util.Logger2;

class QqLoginSuccessListener implements Response.Listener<InputStream> {
	
	final QqLoginManager outer;

	QqLoginSuccessListener(QqLoginManager outer) {
		this.outer = outer;
	}

	@Override
	public void onResponse(InputStream result) {
		if (result != null) {
			ResponseData callback = outer.parseLoginResponse(result);
			if (callback != null && callback.getData() != null) {
				@SuppressWarnings("unchecked")
				Map<String, String> map = (HashMap<String, String>) callback
						.getData();
				// A missing or non-numeric status makes parseInt throw NumberFormatException.
				int status = Integer.parseInt(map.get("status"));
				if (status == 1) {
					String portalUid = map.get("portaluid");
					PageExtra.setPageTitle(portalUid);
					SharedPreferences shared = outer.context.getSharedPreferences("uidInfo",
							Context.MODE_APPEND);
					// commit writes the portal uid to the uidInfo preferences synchronously,
					// before the profile is saved.
					shared.edit().putString("uid", portalUid).commit();
					Logger2.error("QqLoginRequest:", "portaluid:" + portalUid);
					outer.handleLoginInfo(map);
					// Returns early because handleLoginInfo sends its own what 13.
					return;
				}

				outer.message.what = 11;
				outer.callback.handle(outer.message);
			} else {
				outer.message.what = 12;
				outer.callback.handle(outer.message);
			}
		} else {
			outer.message.what = 12;
			outer.callback.handle(outer.message);
		}
	}

}
