/*
 * Runs a background worker that takes queued Volley requests one at a time. When the network is
 * up, it hands each one to the application's request queue; when it is down, it subtracts the
 * check interval from a stored offline-use allowance instead. Starting the thread also posts
 * warningRunnable to mainHandler. Two request types parse server replies, a login status XML and a
 * user warning JSON, and turn certain codes into KICK or WARNING broadcasts that carry a message
 * and the package name. The static warning endpoints are rebuilt from ConfigManager properties on
 * construction and again before each warning URL is built.
 */
package com.obdera.frame.analysis;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import logging.Logs;
import app.analysis.util.Md5Util;
import app.store.ApiRequestBuilder;
import app.store.AppPreferences;
import app.store.ConfigManager;
import app.store.PrefsHelper;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.frame.activity.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WatchDogThread extends Thread {
	/**
	 * Properties snapshot taken from ConfigManager in the constructor; loadWarningUrls reads
	 * courseapi and the two URL path overrides from it.
	 */
	private Properties config;
	/**
	 * Static, so every instance shares it, and loadWarningUrls overwrites this initial value each
	 * time a watchdog is constructed.
	 */
	public static String loginWarningUrl = "http://member.academy.example/mobilewap/wap/moniexam/login/logWarning.shtm";
	/**
	 * Same sharing rule as loginWarningUrl; buildWarningCheckUrl appends its query to whatever
	 * value loadWarningUrls last set here.
	 */
	private static String userWarningUrl = "http://member.academy.example/mobile/classroom/member/getUsserWaring.shtm";
	public String secretKey = "YOUR_SECRET_KEY";
	/**
	 * Two minutes in milliseconds; updateOfflineTime converts it to whole minutes, so 120000
	 * becomes 2.
	 */
	long checkIntervalMs = 1000 * 60 * 2;
	private boolean offlineTiming = false;
	boolean enabled = false;
	private Runnable warningRunnable = new WatchDogRunnable(this);

	/** 是否已请求停止 */
	private volatile boolean stopRequested = false;

	/**
	 * 队列
	 */
	final BlockingQueue<Request<?>> requestQueue = new LinkedBlockingQueue<Request<?>>();
	/**
	 * Created in a field initializer, so it binds to the Looper of the thread that constructs the
	 * watchdog, and that thread must have one (such as the main thread), since start posts
	 * warningRunnable through this handler.
	 */
	Handler mainHandler = new Handler();

	public WatchDogThread() {
		// Config must be set before loadWarningUrls, which reads every property from it.
		this.config = ConfigManager.getInstance().getProperties();
		loadWarningUrls();
	}

	@Override
	public void run() {
		// Background priority keeps this loop from competing with UI work.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		for (;;) {
			Request<?> request = null;
			try {
				// Blocks until something is queued; this class only consumes requestQueue and
				// never adds to it itself.
				request = requestQueue.take();
			} catch (InterruptedException e) {
				// An interrupt ends the thread only once stopRequested is set.
				if (stopRequested) {
					return;
				}
			}

			Log.i("WatchDog", "WatchDog take");
			try {
				// Each taken request counts as one check interval: it is sent when online and
				// charged against the offline allowance when not.
				if (NetworkUtils.isNetworkAvailable(((BaseApplication.context)))) {
					Log.i("WatchDog", "WatchDog run");
					// 开始执行
					BaseApplication.getInstance().addToRequestQueue(request);
					if (offlineTiming) {
						updateOfflineTime(checkIntervalMs);
					}
				} else {
					// 无网络时扣减离线时长
					updateOfflineTime(checkIntervalMs);
				}
			} catch (Exception e) {
				// Any Exception, including one from the network check, is logged and the loop goes
				// back to take, so it does not end the thread.
				e.printStackTrace();
				Log.i("WatchDog", "WatchDog exception");
				continue;
			}

		}
	}

	@Override
	public synchronized void start() {
		try {
			// A running thread is left alone, so repeated start calls neither restart it nor post
			// warningRunnable a second time.
			if (isAlive()) {
				return;
			} else {
				// Thread.start on a thread that has already finished throws
				// IllegalThreadStateException; the catch below swallows it, and warningRunnable is
				// then not posted.
				super.start();
				mainHandler.post(warningRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the GET URL for the ucChkUserLogin command; pkey is an MD5 over the secret, time,
	 * cmd, sid and ssouid concatenated in that order, so changing the order or any sent value
	 * changes the digest.
	 */
	final String buildLoginCheckUrl() {
		Map<String, String> params = new HashMap<String, String>();

		// 检测是否在其他终端登录(-7)
		String sid = AppPreferences.getInstance().getString("sid", "");
		String ssouid = PrefsHelper.getUid();
		String cmd = "ucChkUserLogin";
		// Computed once so the hashed text and the time parameter are the same string.
		String datetime = DateUtils.formatDateTime((new Date()));
		String key = Md5Util.md5("YOUR_SECRET_KEY" + datetime + cmd + sid + ssouid);
		params.put("sid", sid);
		params.put("cmd", cmd);
		params.put("ssouid", ssouid);
		params.put("selfsid", "0");
		params.put("time", datetime);
		params.put("pkey", key);
		params.put("mid", DeviceUtils.getDeviceId(BaseApplication.context));
		String url = ApiRequestBuilder.appendParams(
				"http://portal.school.example/api/index.php", params);
		return url;
	}

	/**
	 * 加载警告服务器地址
	 */
	private void loadWarningUrls() {
		String baseUrl = config.getProperty("courseapi");
		// 用户验证地址
		String checkUrl = config.getProperty("CHECK_USER_WARNING_URL");
		// A configured path is appended to courseapi; otherwise the user warning path depends on
		// whether BaseApplication.domain matches the compared domain, giving the mobile path for a
		// match and the newApi path for any other domain.
		if (UrlUtils.isNotEmpty(checkUrl)) {
			userWarningUrl = baseUrl + checkUrl;
		} else {
			// equalsIgnoreCase is called on BaseApplication.domain, so it must be non-null by the
			// time this runs.
			if (BaseApplication.domain.equalsIgnoreCase("@academy.example")) {
				userWarningUrl = baseUrl
						+ "/mobile/classroom/member/getUsserWaring.shtm";
			} else {
				userWarningUrl = baseUrl
						+ "/newApi/classroom/member/getUsserWaring.shtm";
			}
		}
		// 登录警告地址
		String warningUrl = config.getProperty("USER_WARNING_URL");
		// Unlike the user warning URL, the login warning URL has one default path regardless of
		// domain.
		if (UrlUtils.isNotEmpty(warningUrl)) {
			loginWarningUrl = baseUrl + warningUrl;
		} else {
			loginWarningUrl = baseUrl
					+ "/mobilewap/wap/moniexam/login/logWarning.shtm";
		}
	}

	/**
	 * 离线使用倒记时，当时间为0时，则发提示
	 * 
	 * @param timeLong 检测间隔(毫秒)
	 */
	private void updateOfflineTime(long timeLong) {
		try {
			/** 检测间隔折算为分钟 **/
			long dec = (timeLong / 1000) / 60;
			// 还剩余离线时长
			long ln = AppPreferences.getInstance().getLong("offline_use_time",
					0);
			// Integer division drops partial minutes, so 120000 ms gives dec 2. With 5 minutes
			// stored, the value becomes 3; with 2 or fewer, or nothing stored (default 0), it is
			// set to 0 and a KICK broadcast is sent, and this repeats on every later offline
			// interval.
			if (ln <= dec) {
				ln = 0;
				// 设置offline_use_time=0
				AppPreferences.getInstance().putLong("offline_use_time", ln);
				// 发送广播
				sendBroadcastMessage("android.intent.action.BRAOADCAST_ACTION_KICK",
						"您的离线时长已用完，请联网后重新认证");
			} else {
				// 否则减去已用分钟数
				ln = ln - dec;
				if (ln <= 0) {
					AppPreferences.getInstance()
							.putLong("offline_use_time", 0);
				} else {
					AppPreferences.getInstance().putLong("offline_use_time", ln);
				}
			}
		}catch (Exception e) {
			// Failures are only logged, so the worker loop keeps running.
			Logs.error("WatchDog", e.toString());
		}
	}


	/**
	 * 发送广播
	 * 
	 * @param action
	 * @param msg
	 */
	private void sendBroadcastMessage(String action, String msg) {
		// Receivers read the text from the WatchDog_message extra and the sending package from the
		// pakagename extra, so these exact keys must be used.
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("WatchDog_message", msg);
		intent.putExtra("pakagename", BaseApplication.context.getPackageName());
		BaseApplication.context.sendBroadcast(intent);
	}

	/**
	 * GET request whose XML reply is reduced to a code string; only -7 leads to a kick broadcast.
	 */
	class LoginKickRequest extends Request<String> {
		public LoginKickRequest(String url) {
			super(Method.GET, url, null);
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse hr) {
			String code;
			try {
				// A null body makes this throw, and the request fails with ParseError; XML
				// problems do not, because parseCode returns an empty code instead.
				InputStream is = new ByteArrayInputStream(hr.data);
				code = parseCode(is);
			} catch (Exception e) {
				e.printStackTrace();
				return Response.error((new ParseError()));
			}
			return Response.success(code, HttpHeaderParser.parseCacheHeaders(hr));
		}

		/**
		 * 解析用户状态xml
		 * 
		 * @param is
		 */
		private String parseCode(InputStream is) {
			String code = "";
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// Entity references are left unexpanded in the parsed tree.
				dbf.setExpandEntityReferences(false);
				DocumentBuilder builder = dbf.newDocumentBuilder();
				org.w3c.dom.Document d = builder.parse(is);
				Element root = d.getDocumentElement();

				// Only the first code element under the root is read, and only its first child's
				// value; a missing or empty element leaves code as the empty string.
				Node codeNode = root.getElementsByTagName("code").item(0);
				if (codeNode != null) {
					if ((codeNode.getFirstChild()) != null) {
						code = codeNode.getFirstChild().getNodeValue();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("WatchDog", "code=" + code);
			return code;
		}

		@Override
		protected void deliverResponse(String code) {
			// Any other code, including the empty string from a failed parse, does nothing.
			if ("-7".equals(code)) {
				Log.i("WatchDog", "WatchDog sendBroadcast");
				sendBroadcastMessage("android.intent.action.BRAOADCAST_ACTION_KICK",
						"您的账号已在其它终端登录，当前终端即将下线。");
			}
		}
	}

	public String buildWarningCheckUrl() {
		// Reloads the URLs first so the query is appended to the current userWarningUrl.
		loadWarningUrls();
		Map<String, String> params = new HashMap<String, String>();
		String uid = PrefsHelper.getUid();
		String datetime = DateUtils.formatDateTime(new Date());

		// 平台来源取自末位字符，失败时默认为"1"
		String platformSource = "1";
		try {
			// Takes the last character, so a key ab3 gives 3; an empty key throws
			// StringIndexOutOfBoundsException and a null key NullPointerException, and both are
			// caught so 1 stays.
			platformSource = BaseApplication.platformKey.substring(BaseApplication.platformKey.length()-1);
		} catch (Exception e) {
			Logs.error("WatchDog", e.toString());
		}
		String version = DeviceUtils.getVersionName(BaseApplication.context);
		// Hashes uid, platformSource, version, datetime and secretKey in that order, reusing the
		// same datetime string that is sent as time.
		String pkey = Md5Util.md5(uid + platformSource + version + datetime
				+ secretKey);

		params.put("uid", uid);
		params.put("platformSource", platformSource);
		params.put("version", version);
		params.put("time", datetime);
		params.put("pkey", pkey);
		String url = ApiRequestBuilder.appendParams(userWarningUrl, params);
		Log.i("WatchDog", "url=" + url);
		return url;
	}

	class UserWarningRequest extends Request<ContentValues> {
		public UserWarningRequest(String url) {
			super(Method.GET, url, null);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.android.volley.Request#parseNetworkResponse(com.android.volley.
		 * NetworkResponse)
		 */
		@Override
		protected Response<ContentValues> parseNetworkResponse(NetworkResponse hr) {
			ContentValues result = null;
			try {
				String parsed;
				// The body is decoded with the charset from the Content-Type header, and
				// HttpHeaderParser falls back to its default when none is given.
				parsed = new String(hr.data,
						HttpHeaderParser.parseCharset(hr.headers));
				Log.i("WatchDog", "UsserWaringRequest" + parsed);
				result = parseWarningJson(parsed);
			} catch (Exception e) {
				e.printStackTrace();
				return Response.error((new ParseError()));
			}
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(hr));
		}

		/**
		 * 解析json
		 * 
		 * @param jsonString
		 */
		private ContentValues parseWarningJson(String jsonString) {
			// Copies code, msg and flag as strings when present; invalid JSON yields an empty
			// ContentValues rather than an error, so such a reply reaches deliverResponse with a
			// null code and triggers nothing.
			ContentValues result = new ContentValues();
			String code = "";
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				if (jsonObj.has("code")) {
					result.put("code", jsonObj.getString("code"));
				}
				if (jsonObj.has("msg")) {
					result.put("msg", jsonObj.getString("msg"));
				}
				if (jsonObj.has("flag")) {
					result.put("flag", jsonObj.getString("flag"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("WatchDog", "code=" + code);
			return result;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.android.volley.Request#deliverResponse(java.lang.Object)
		 */
		@Override
		protected void deliverResponse(final ContentValues result) {
			try {
				if (result != null) {
					String code = result.getAsString("code");
					String msg = "";
					// Code 2 sends a WARNING with an empty message. Code 1 with flag 1 sends a
					// WARNING whose message is the text flag. Code 1 otherwise sends a KICK
					// carrying msg, which is null when the reply had none. Any other code sends
					// nothing.
					if ("2".equalsIgnoreCase(code)) {
						// 返回提示
						sendBroadcastMessage(
								"android.intent.action.BRAOADCAST_ACTION_WARNING", "");
						
					} else if ("1".equalsIgnoreCase(code)) {
						msg = result.getAsString("flag");
						if (msg != null && msg.equalsIgnoreCase("1")) {
							sendBroadcastMessage(
									"android.intent.action.BRAOADCAST_ACTION_WARNING",
									"flag");
						} else {
							msg = result.getAsString("msg");
							sendBroadcastMessage(
									"android.intent.action.BRAOADCAST_ACTION_KICK", msg);
						}
						
					}
				}
			} catch (Exception e) {
				Logs.error("WatchDog", e.toString());
			}
		}

		/**
		 * 发送广播
		 * 
		 * @param action
		 * @param msg
		 */
		private void sendBroadcastMessage(String action, String msg) {
			// Puts the same extras as the outer sendBroadcastMessage, which this method hides
			// inside the inner class.
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtra("WatchDog_message", msg);
			intent.putExtra("pakagename", BaseApplication.context.getPackageName());
			BaseApplication.context.sendBroadcast(intent);
		}

	}

}
