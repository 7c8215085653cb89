/*
 * Sends account requests through the app-wide Volley queue and turns their XML replies into
 * ResponseData. login and fetchUrl only build a request and enqueue it. The listeners handed to
 * those requests later call back into this instance, for example through parseResultStatus or
 * parseUserInfo. Both parsers fill a ResponseData that starts at status 200 and return it only
 * when the parser reports 100.
 */
package com.obdera.med.safe.account.remote;

import android.app.Activity;
import android.os.Message;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.h.callback.MessageCallback;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.XmlStreamParser;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.util.UrlUtils;

public class AccountService {

	Activity activity;
	String token;
	String sid;
	String serverUid;
	
	/**
	 * Shared with the listeners, which write into message and pass it to callback; the same
	 * Message object is reused for every reply.
	 */
	MessageCallback callback;
	Message message;

	public AccountService(Activity activity, MessageCallback callback) {
		this.activity = activity;
		this.callback = callback;
		this.token = AppPreferences.getInstance().getSeverSsouid();
		this.message = new Message();
	}
	
	/**
	 * Returns null for a null stream or when parseXml returns anything but 100; the handler gets
	 * the same ResponseData as both its result and its callback.
	 */
	final ResponseData parseResultStatus(InputStream is) {
		ResponseData callback = new ResponseData(200);
		if (is != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(is);
			if (parser.parseXml(new LoginXmlHandler(this,callback, callback)) == 100) {
				return callback;
			}
		}
		return null;
	}

	/**
	 * Drops the time part of a "yyyy-MM-dd HH:mm:ss" value, so a date followed by "14:22:01" comes
	 * back as just the date; empty or unparseable input gives an empty string.
	 */
	public static String toDateString(String times) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		if (UrlUtils.isNotEmpty(times)) {
			try {
				return format.format(sdf.parse(times));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public void login(String username, String pwd) {
		String url = AppConfig.getProtalUrl() + "/interface/login.php";
		LoginRequest request = new LoginRequest(this, 1,url,
				new LoginResponseListener(this,username, pwd), new LoginErrorListener(this), username, pwd);
		BaseApplication.getInstance().addToRequestQueue(request);
	}
	
	public void fetchUrl(final String url,String username,String password) {
		InputStreamRequest request = new InputStreamRequest(url,
				new UserProfileListener(this,password, username), new UserProfileErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	public ResponseData parseUserInfo(InputStream is) {
		ResponseData callback = new ResponseData(200);
		if (is != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(is);
			if (parser.parseXml(new UserInfoParser(this, callback, callback)) == 100) {
				return callback;
			}
		}
		return null;
	}
	
}
