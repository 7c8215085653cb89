/*
 * Sends one GET with a fixed Host header and returns the body as UTF-8 text, or an empty string on
 * any failure. requestCount is per instance and allows one network attempt: after the first, every
 * call returns "" at once, including the retry after an IOException. Each attempt gets a fresh
 * client with 10-second timeouts and shuts it down in the finally block.
 */
package app.error.net;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
	private int requestCount = 0;

	/**
	 * 请求URL带参数
	 * 
	 * @param url 请求链接
	 * @param sHostName host值
	 * @param params 参数
	 * @return 返回JSON格式字符串
	 */
	public String requestWithParams(String url, String sHostName,
			Map<String, String> params) {
		StringBuilder httpUrl = new StringBuilder();
		StringBuilder urlParams = new StringBuilder();
		// Values are not URL-encoded; only spaces are escaped later. Example: {host=a b} gives
		// "&host=a b", then "?host=a b", then "?host=a%20b". HashMap iteration decides the
		// parameter order, and an empty map adds no "?".
		for (Map.Entry<String, String> entry : params.entrySet()) {
			urlParams.append("&");
			urlParams.append(entry.getKey());
			urlParams.append("=");
			urlParams.append(entry.getValue());
		}
		// 把去掉第一个&换成?
		httpUrl.append(url).append(urlParams.toString().replaceFirst("&", "?"));
		return fetchWithHost(httpUrl.toString().replaceAll(" ", "%20"), sHostName);
	}

	/**
	 * 获取网络返回信息
	 * 
	 * @param url 请求链接
	 * @param sHostName host值
	 * @return 返回JSON格式字符串
	 */
	public String fetchWithHost(String url, String sHostName) {
		if (requestCount >= 1 || null == url) {
			return "";
		}

		String resultContent = "";
		HttpResponse resp = null;

		// 设置超时参数
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);

		HttpGet httpGet = new HttpGet(url);

		// Setting Host separately lets the URL point at a bare IP while still naming the portal
		// host.
		httpGet.addHeader("Host", sHostName);

		try {
			// Counting before execute makes the recursive call in the catch stop at the guard.
			requestCount++;
			resp = httpClient.execute(httpGet);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = resp.getEntity();
				resultContent = EntityUtils.toString(entity, "UTF-8");
			} else {
				httpGet.abort();
			}
		} catch (IOException e) {
			// The retry returns "" without opening a client, and the finally block still shuts
			// down this call's client.
			return fetchWithHost(url, sHostName);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return resultContent;
	}
	
}
