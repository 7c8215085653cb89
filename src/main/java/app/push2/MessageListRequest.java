/*
 * A Volley GET request that asks for a page of push messages for one user and delivers the whole
 * response JSON when its "code" is 1. As with the detail request, the URL comes from config
 * properties plus query parameters rebuilt on each getUrl call and signed with an MD5 pkey.
 */
package app.push2;

import android.content.Context;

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
 * The JSONObject given to the listener is the full response, not only its message list.
 */
public class MessageListRequest extends Request<JSONObject> {

	private Context context;
	private String userId;
	private String pushId;
	private int fromRow;
	private int toRow;
	private Response.Listener<JSONObject> callback;
	private Properties config;

	public MessageListRequest(Context context, String userId, String pushId,
			int fromRow, int toRow, Response.ErrorListener errorListener,
			Response.Listener<JSONObject> callback) {
		super(Request.Method.GET, "", errorListener);
		this.context = context;
		this.userId = userId;
		this.pushId = pushId;
		this.fromRow = fromRow;
		this.toRow = toRow;
		this.callback = callback;
		config = ConfigManager.getInstance().getProperties();
	}

	private Map<String, String> buildParams() {
		Map<String, String> map = new HashMap<String, String>();
		String version = DeviceUtils.getVersionName(context);
		String time = DateUtils.formatDateTime(new Date());
		String appKey = config.getProperty("appkey");
		// Platform source is fixed at "1" here, unlike the pad check in the detail request.
		String platformSource = "1";
		// For example, userId "u1", appKey "k", version "2.0" gives "u1k12.0", then the time, then
		// the suffix; pushId and the row bounds are not signed.
		String key = userId + appKey + platformSource + version + time
				+ "YOUR_API_SALT";
		String pkey = Md5Util.md5(key);
		map.put("pkey", pkey);
		map.put("userID", userId);
		// pushID is optional and is left out of the query when null.
		if (pushId != null) {
			map.put("pushID", pushId);
		}
		// fromRow and toRow are sent as given, with no check that fromRow is not greater than
		// toRow.
		map.put("fromRow", String.valueOf(fromRow));
		map.put("toRow", String.valueOf(toRow));
		map.put("appKey", appKey);
		map.put("time", time);
		map.put("platformSource", platformSource);
		map.put("version", version);
		return map;
	}

	@Override
	public String getUrl() {
		StringBuffer sbUrl = new StringBuffer();
		sbUrl.append(config.getProperty("jpushapi"));
		sbUrl.append(config.getProperty("JPUSH_MESSAGE_LIST"));
		return UrlUtils.buildUrl(sbUrl.toString(), buildParams());
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			if (response != null) {
				String jsonStr = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				// 生成JSONObject,对结果进行验证
				JSONObject jsonObj = new JSONObject(jsonStr);
				// 获得返回的状态
				int code = jsonObj.optInt("code", 0);
				if (code == 1) {
					return Response.success(jsonObj, HttpHeaderParser.parseCacheHeaders(response));
				} else {
					// The message is read only on failure and is folded into the error text
					// together with the code.
					String msg = jsonObj.optString("msg", "");
					String errorMsg = "code = " + code + "   msg = " + msg;
					return Response.error(new VolleyError(errorMsg));
				}
			} else {
				return Response.error(new VolleyError("response = null"));
			}
		} catch (Exception e) {
			return Response.error(new VolleyError("JSON解析逻辑错误"));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		if (callback != null) {
			callback.onResponse(response);
		}
	}
}
