/*
 * A Volley GET request that fetches the detail of one push by its ID and delivers it as a
 * PushInfo. Its URL is built in getUrl from two config properties plus signed query parameters,
 * and parseNetworkResponse accepts only a JSON body whose "code" is 1. The result then reaches the
 * listener through deliverResponse.
 */
package app.push2;

import android.content.Context;
import android.util.Log;

import app.push.PushInfo;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import app.analysis.util.Md5Util;
import app.store.ConfigManager;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.UrlUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 消息详情
 **/

public class MessageDetailRequest extends Request<PushInfo> {

	private String pushId;
	private Context context;
	private Response.Listener<PushInfo> callback;
	private Properties config;

	public MessageDetailRequest(Context context, String pushId,
			Response.ErrorListener errorListener,
			Response.Listener<PushInfo> callback) {
		// The empty URL is not used, because getUrl is overridden below.
		super(Request.Method.GET, "", errorListener);
		this.context = context;
		this.pushId = pushId;
		this.callback = callback;
		config = ConfigManager.getInstance().getProperties();
	}

	/**
	 * Builds a fresh parameter map on each call, so time and pkey change with the clock.
	 */
	private Map<String, String> buildParams() {
		Map<String, String> map = new HashMap<String, String>();
		String platformSource;
		if (AppLauncher.isPad(context)) {
			Log.i("test", "PlatformConstants.PAD=7");
			// Platform source is "7" on a pad and "1" otherwise, and it is part of the signed
			// string.
			platformSource = "7";
		} else {
			Log.i("test", "PlatformConstants.PHONE=1");
			platformSource = "1";
		}
		String version = DeviceUtils.getVersionName(context);
		String time = DateUtils.formatDateTime(new Date());
		// For example, pushId "42" on a phone with version "2.0" gives "4212.0", then the time,
		// then the suffix; changing the order or any part changes pkey.
		String key = pushId + platformSource + version + time + "YOUR_API_SALT";
		String pkey = Md5Util.md5(key);
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("platformSource", platformSource);
		map.put("version", version);
		map.put("pushID", pushId);
		return map;
	}

	@Override
	public String getUrl() {
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(config.getProperty("jpushapi"));
		sbUrl.append(config.getProperty("JPUSH_MESSAGE_DETAIL"));
		return UrlUtils.buildUrl(sbUrl.toString(), buildParams());
	}

	@Override
	protected Response<PushInfo> parseNetworkResponse(NetworkResponse response) {
		try {
			if (response != null) {
				String jsonStr = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				// 生成JSONObject,对结果进行验证
				JSONObject jsonObj = new JSONObject(jsonStr);
				// 获得返回的状态
				int code = jsonObj.optInt("code", 0);
				String msg = jsonObj.optString("msg", "");
				// A missing "code" reads as 0 and is reported as an error that includes the
				// server's "msg".
				if (code == 1) {
					PushInfo message = new PushInfo();
					JSONObject json = jsonObj.optJSONObject("msgDetail");
					// Without "msgDetail" the request still succeeds, with a PushInfo that
					// parseJson never filled.
					if (json != null) {
						message.parseJson(json);
					}
					return Response.success(message, HttpHeaderParser.parseCacheHeaders(response));
				} else {
					String errorMsg = "code = " + code + "   msg = " + msg;
					return Response.error(new VolleyError(errorMsg));
				}
			} else {
				return Response.error(new VolleyError("response = null"));
			}
		} catch (Exception e) {
			Log.e("test", e.toString());
			return Response.error(new VolleyError("JSON解析逻辑错误"));
		}
	}

	@Override
	protected void deliverResponse(PushInfo response) {
		if (callback != null) {
			callback.onResponse(response);
		}
	}
}
