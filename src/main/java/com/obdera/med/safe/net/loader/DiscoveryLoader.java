/*
 * Requests the discovery feed, signed with an MD5 of the private key and the request time, and
 * parses the XML reply. loadDiscovery queues the request with a retry policy,
 * DiscoverySuccessListener and DiscoveryErrorListener handle the outcome, and parseDiscovery feeds
 * the stream to a DiscoveryXmlHandler that fills a ResponseData.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import android.content.Context;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.dao.SafeDataDao;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.date.XmlStreamParser;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.util.AppConfig;

import app.analysis.util.Md5Util;
import app.util.UrlUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * app发现接口
 * 
 */
public class DiscoveryLoader {

	MessageCallback callback;

	private Context context;

	public DiscoveryLoader(Context context, MessageCallback callback) {
		super();
		this.context = context;
		this.callback = callback;
	}

	public void loadDiscovery(int maxRetries, Context context) {

		Map<String, String> params = new HashMap<String, String>();

		// The same timestamp string goes into the signature and the applytime parameter, so both
		// must come from this one value.
		String applyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());

		String key = Md5Util.md5(AppConfig.getPkey() + applyTime);
		params.put("siteid", AppIds.primaryCode);
		params.put("key", key);
		params.put("applytime", applyTime);
		params.put("offset", "0");
		params.put("num", "50");
		// Sends the last stored discovery time when one exists, otherwise an empty time.
		if (UrlUtils.isNotEmpty(AppPreferences.getInstance().getSafeDataTime()))
			params.put("time", AppPreferences.getInstance().getSafeDataTime());
		else
			params.put("time", "");

		String url = UrlUtils.buildUrl(AppConfig.getBaseUrl()
				+ "/interfaces/mobile.getDiscovery.php", params);

		Request<InputStream> request = new com.android.volley.toolbox.InputStreamRequest(url,
				new DiscoverySuccessListener(this, context),
				new DiscoveryErrorListener(this));

		// 重试次数不能为负
		int retries = maxRetries;
		// The retry count must not be negative, so anything below zero becomes zero.
		if (retries < 0) {
			retries = 0;
		}
		// Ten-second timeout with a backoff multiplier of 1.0, so every retry waits the same ten
		// seconds; maxRetries of 2 allows up to three attempts.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
				10000,
				retries,
				1.0F);
		request.setRetryPolicy(retryPolicy);

		// 完成访问
		BaseApplication.getInstance().addToRequestQueue(request);
	}


	public ResponseData parseDiscovery(InputStream is, Context context) {

		SafeDataDao newsStore = new SafeDataDao(context);
		ResponseData resp = new ResponseData(200);

		if (is != null) {
			XmlStreamParser parser = new XmlStreamParser();
			parser.setInputStream(is);
			DiscoveryXmlHandler handler = new DiscoveryXmlHandler(this, resp, newsStore, resp);
			int code = parser.parseXml(handler);

			// Only parser code 100 counts as success; a null stream or any other code returns
			// null.
			if (code == 100) {

				return resp;
			}
		}
		return null;
	}


	String pendingTag = "";

}
