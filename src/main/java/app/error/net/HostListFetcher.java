/*
 * Fetches the IP list for a host from a fixed chain of portal servers, trying them in order until
 * one answers with code "0". Each attempt signs the host with an MD5-based pkey, sends it through
 * a new HttpRequest and parses the reply with IpListParser. hostIndex is instance state that only
 * grows, so one fetcher tries each server at most once over its whole life. Once all three servers
 * have failed, every later call returns an empty list.
 */
package app.error.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.analysis.util.Md5Util;

/**
 * 获取真实的HostList
 * 
 */
public class HostListFetcher {
	private static final String logTag = "b";
	private static final String TEST_PORTAL_HOST = "portal.example";
	private static final String[] hostList = { TEST_PORTAL_HOST,
			"203.0.113.1", "203.0.113.2" };
	private int hostIndex = 0;

	/**
	 * 根据传入host获取hostlist
	 * 
	 * @param host
	 * @return IP列表
	 */
	public List<String> fetchIpList(String host) {
		String pkey = Md5Util.md5(host + "YOUR_PKEY_SALT");
		return requestIpList(host, pkey);
	}

	/**
	 * 发起向服务器请求HostList，失败时换下一个服务器重试
	 * 
	 * @param host
	 * @param pkey
	 * @return IP列表
	 */
	public List<String> requestIpList(String host, String pkey) {
		if (hostIndex >= hostList.length || host == null || pkey == null) {
			return new ArrayList<String>();
		}
		HttpRequest httpRequest = new HttpRequest();
		// Post-increment: the first call uses entry 0 and then logs attempt number 1.
		String requestUrl = String.format("http://%s%s", hostList[hostIndex++],
				"/interface/getHost.php");
		Map<String, String> params = new HashMap<String, String>();
		params.put("host", host);
		params.put("pkey", pkey);
		// The portal host name goes out as the Host header even when the URL targets one of the IP
		// entries.
		String response = httpRequest.requestWithParams(requestUrl,
				TEST_PORTAL_HOST, params);
		Log.i(logTag,
				String.format("第%d次请求:%s", hostIndex, response));
		Map<String, Object> hostListMap = new HashMap<String, Object>();
		try {
			hostListMap = IpListParser.parseResponse(response);
		} catch (JSONException e) {
			Log.i(logTag, e.toString());
		}
		// A parse failure leaves the map empty, so code is null and the next server is tried.
		String code = (String) hostListMap.get("code");
		@SuppressWarnings("unused")
		String msg = (String) hostListMap.get("msg");
		@SuppressWarnings("unchecked")
		List<String> iplist = (List<String>) hostListMap.get("iplist");
		if ("0".equals(code)) {
			return iplist;
		} else {
			return requestIpList(host, pkey);
		}
	}
}
