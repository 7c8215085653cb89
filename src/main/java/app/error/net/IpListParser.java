/*
 * Turns the server's JSON reply into a map with "code" and, depending on its value, either
 * "iplist" or "msg". Empty or null text yields code "", a fixed msg and an empty list. Malformed
 * outer JSON throws to the caller.
 */
package app.error.net;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IpListParser {
	private static final String logTag = "c";

	public static Map<String, Object> parseResponse(String response)
			throws JSONException {
		Map<String, Object> hostMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(response)) {

			JSONObject responseJson = new JSONObject(response);
			String code = responseJson.optString("code", "");
			hostMap.put("code", code);
			int count = responseJson.optInt("count", 0);

			if ("0".equals(code)) {// code为0时解析iplist,否则解析msg
				// optString coerces a nested object to its JSON text, so iplist may arrive as
				// either a string or an object; parseIpList re-parses it.
				String ips = responseJson.optString("iplist", "");
				if (ips != null) {
					hostMap.put("iplist", parseIpList(ips, count));
				} else {
					hostMap.put("iplist", new ArrayList<String>());
				}
			} else {
				hostMap.put("msg", responseJson.optString("msg", ""));
			}
		} else {
			hostMap.put("code", "");
			hostMap.put("msg", "json为空");
			hostMap.put("iplist", new ArrayList<String>());
		}
		return hostMap;
	}

	private static List<String> parseIpList(String ipjson, int count) {
		List<String> iplist = new ArrayList<String>();
		if (!TextUtils.isEmpty(ipjson)) {
			try {
				JSONObject iplistJson = new JSONObject(ipjson);
				// Reads the keys ip1 to ipcount, so count 0 gives an empty list. With count 2 and
				// only ip1 present, the list is [ip1, ""].
				for (int i = 1; i <= count; i++) {
					String ip = iplistJson.optString("ip" + i, "");
					if (ip == null) {
						return iplist;
					}
					iplist.add(ip);
				}
			} catch (JSONException e) {
				Log.i(logTag, e.toString());
			}
		}
		return iplist;
	}
}
