/*
 * Uploads a list of local files one after another as multipart POST requests on a background
 * thread and reports the outcome to a Handler. doInBackground builds one signed upload URL from
 * the current time, the user id and the site code. It then calls uploadFile for each path in order
 * and keeps only the parsed result field of the latest response. onPostExecute runs on the main
 * thread. It sends message 4 carrying that result when it is non-empty, and otherwise message -1
 * carrying text parsed from it. The same form-field map, params[0], is sent with every file.
 */
package com.obdera.med.safe.account.remote;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.UrlUtils;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.util.AppConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class AttachmentUploadTask extends AsyncTask<Map<String, String>, Void, String> {
	/**
	 * Receives the what 4 success message or the what -1 failure message built in onPostExecute.
	 */
	private Handler handler;
	/**
	 * Paths are uploaded in iteration order; an empty list makes doInBackground return the empty
	 * string without sending any request.
	 */
	private LinkedList<String> fileNames;
	private String userId;
	private Context mContext;

	public AttachmentUploadTask(Handler handler, LinkedList<String> fileNames, String userId, Context context) {
		this.handler = handler;
		this.fileNames = fileNames;
		this.userId = userId;
		this.mContext = context;
	}

	/**
	 * Returns the msg field of a JSON reply, or null when the text is empty, has no msg, or fails
	 * to parse.
	 */
	private String parseMessage(String response) {
		try {
			if (!UrlUtils.isNotEmpty(response))
				return null;
			// The text test runs before parsing, so a reply such as {"result":"x"} returns null
			// without building a JSONObject.
			if (response.contains("msg")) {
				JSONObject json = new JSONObject(response);
				String message = json.getString("msg");
				return message;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Returns the result field of the JSON reply. A missing key, non-JSON text or the empty string
	 * that uploadFile returns on failure all give null.
	 */
	private String parseResult(String response) {
		if (response == null)
			return null;
		try {
			if (response.contains("result")) {
				JSONObject json = new JSONObject(response);
				String result = json.getString("result");
				return result;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected String doInBackground(Map<String, String>[] params) {
		String time = DateUtils.formatDateTime(new Date());
		// The signature is the MD5 of the formatted time followed by a fixed salt; the same time
		// string is also sent as the time parameter.
		String pkey = Md5Util.md5(time + "YOUR_UPLOAD_SALT");
		// Only spaces are percent-encoded before the time goes into the query string.
		String encodedTime = time.replace(" ", "%20");
		String uploadUrl = AppConfig.getBaseUrl()
				+ "/interfaces/interface.uploadattach.php?pkey=" + pkey
				+ "&time=" + encodedTime + "&uid=" + this.userId + "&siteid="
				+ AppIds.primaryCode;
		String postUrl = "";
		Iterator<String> iterator = this.fileNames.iterator();
		// only the result of the last uploaded file is returned
		while (true) {
			if (!iterator.hasNext())
				return postUrl;
			String filePath = iterator.next();
			// A failed upload yields null here and overwrites any earlier success, so a failure on
			// the last file makes the whole task report failure.
			postUrl = parseResult(uploadFile(uploadUrl, params[0], filePath));
		}
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null or empty result from the last file takes the failure branch below.
		if (UrlUtils.isNotEmpty(result)) {
			Message message = this.handler.obtainMessage(4);
			message.obj = result;
			this.handler.sendMessage(message);
			return;
		}
		String errorText = parseMessage(result);
		Message message = this.handler.obtainMessage(-1);
		message.obj = errorText;
		this.handler.sendMessage(message);
	}

	/**
	 * Posts the fields and then the file as multipart/form-data to uploadUrl. Returns the first
	 * line of the reply body, or the empty string if any step throws.
	 */
	public String uploadFile(String uploadUrl, Map<String, String> fields,
			String filePath) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getConnectionManager().closeIdleConnections(20L,
				TimeUnit.SECONDS);
		// Math.max keeps the index at 0 when the path has no dot, so the whole path is taken
		// instead of throwing; the value is only printed.
		String extension = filePath.substring(Math.max(0, filePath.lastIndexOf(".")));
		System.out.println("sname::" + extension);
		String response = "";
		HttpURLConnection connection = null;

		try {
			URL url = new URL(uploadUrl);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(6000);
			// The connect timeout is 6 seconds and the read timeout is 25 seconds; either one
			// expiring ends in the catch block below.
			connection.setReadTimeout(25000);
			connection.setRequestMethod("POST");
			connection
					.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			// The boundary declared here must match the delimiters written into the body, which
			// are "--" followed by this same value.
			connection.setRequestProperty("Content-Type",
					"multipart/form-data"
							+ "; boundary=" + "---------------------------239738083042818571953359096");
			StringBuilder fieldParts = new StringBuilder();
			Iterator<Map.Entry<String, String>> iterator = fields.entrySet().iterator();
			// multipart body: the form fields first, then the file part
			while (true) {
				// All fields are appended, so the buffered field parts are written, followed by
				// the file part.
				if (!iterator.hasNext()) {
					DataOutputStream out = new DataOutputStream(
							connection.getOutputStream());
					out.write(fieldParts.toString()
							.getBytes());
					out
							.writeBytes("-----------------------------239738083042818571953359096\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a."
									+ filePath.substring(filePath.lastIndexOf("."))
									+ "\"\r\nContent-Type: image/jpeg\r\n\r\n");
					FileInputStream fileIn = new FileInputStream(
							filePath);
					// Copies the file in 1 KB chunks; the finally block closes the file even if a
					// write to the connection fails.
					byte[] buffer = new byte[1024];
					try {
						while (true) {
							int i = fileIn.read(buffer);
							if (i == -1)
								break;
							out.write(buffer, 0, i);
						}
					} finally {
						fileIn.close();
					}

					// The CRLF ends the file data, and the delimiter with trailing "--" closes the
					// multipart body.
					out.writeBytes("\r\n");
					out
							.writeBytes("--"
									+ "---------------------------239738083042818571953359096"
									+ "--" + "\r\n");
					out.flush();
					// getInputStream completes the request and waits for the reply; only its first
					// line is kept, so any later lines are dropped.
					InputStream in = connection
							.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in,
									StandardCharsets.UTF_8));
					String line = reader.readLine();
					reader.close();
					out.close();
					System.out.println(line);
					response = line;
					break;
				}
				Map.Entry<String, String> entry = iterator.next();
				fieldParts.append("--");
				fieldParts
						.append("---------------------------239738083042818571953359096");
				fieldParts.append("\r\n");
				fieldParts
						.append("Content-Disposition: form-data; name=\""
								+ entry.getKey() + "\"\r\n\r\n");
				fieldParts.append(entry.getValue());
				fieldParts.append("\r\n");
			}
		} catch (Exception e) {
			// Any exception, such as a timeout, a missing file or an HTTP error status, gives "",
			// which parseResult later turns into null.
			System.out.println("抛出的异常==" + e.toString());
			response = "";
		} finally {
			// The connection is released whether the upload succeeded or threw.
			if (connection != null)
				connection.disconnect();
		}
		return response;
	}
}
