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
	private Handler handler;
	private LinkedList<String> fileNames;
	private String userId;
	private Context mContext;

	public AttachmentUploadTask(Handler paramHandler, LinkedList<String> paramLinkedList, String paramString, Context paramContext) {
		this.handler = paramHandler;
		this.fileNames = paramLinkedList;
		this.userId = paramString;
		this.mContext = paramContext;
	}

	private String parseMessage(String paramString) {
		try {
			if (!UrlUtils.isNotEmpty(paramString))
				return null;
			if (paramString.contains("msg")) {
				JSONObject localJSONObject1 = new JSONObject(paramString);
				String str2 = localJSONObject1.getString("msg");
				return str2;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			return null;
		}
		return null;
	}

	private String parseResult(String paramString) {
		if (paramString == null)
			return null;
		try {
			if (paramString.contains("result")) {
				JSONObject localJSONObject1 = new JSONObject(paramString);
				String str1 = localJSONObject1.getString("result");
				return str1;
			}
			return null;
		} catch (Exception localException) {
			localException.printStackTrace();
			return null;
		}
	}

	protected String doInBackground(Map<String, String>[] paramArrayOfMap) {
		String str1 = DateUtils.formatDateTime(new Date());
		String str2 = Md5Util.md5(str1 + "YOUR_UPLOAD_SALT");
		String str3 = str1.replace(" ", "%20");
		String str4 = AppConfig.getBaseUrl()
				+ "/interfaces/interface.uploadattach.php?pkey=" + str2
				+ "&time=" + str3 + "&uid=" + this.userId + "&siteid="
				+ AppIds.primaryCode;
		String postUrl = "";
		Iterator localIterator = this.fileNames.iterator();
		// only the result of the last uploaded file is returned
		while (true) {
			if (!localIterator.hasNext())
				return postUrl;
			String filePath = (String) localIterator.next();
			postUrl = parseResult(uploadFile(str4, paramArrayOfMap[0], filePath));
		}
	}

	protected void onPostExecute(String paramString) {
		super.onPostExecute(paramString);
		if (UrlUtils.isNotEmpty(paramString)) {
			Message localMessage2 = this.handler.obtainMessage(4);
			localMessage2.obj = paramString;
			this.handler.sendMessage(localMessage2);
			return;
		}
		String str = parseMessage(paramString);
		Message localMessage1 = this.handler.obtainMessage(-1);
		localMessage1.obj = str;
		this.handler.sendMessage(localMessage1);
	}

	public String uploadFile(String paramString, Map<String, String> paramMap,
			String paramString2) {
		DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
		localDefaultHttpClient.getConnectionManager().closeIdleConnections(20L,
				TimeUnit.SECONDS);
		String str1 = paramString2.substring(Math.max(0, paramString2.lastIndexOf(".")));
		System.out.println("sname::" + str1);
		String str2 = "";
		HttpURLConnection localHttpURLConnection = null;

		try {
			URL localURL = new URL(paramString);
			localHttpURLConnection = (HttpURLConnection) localURL
					.openConnection();
			localHttpURLConnection.setDoInput(true);
			localHttpURLConnection.setDoOutput(true);
			localHttpURLConnection.setUseCaches(false);
			localHttpURLConnection.setConnectTimeout(6000);
			localHttpURLConnection.setReadTimeout(25000);
			localHttpURLConnection.setRequestMethod("POST");
			localHttpURLConnection
					.setRequestProperty("Connection", "Keep-Alive");
			localHttpURLConnection.setRequestProperty("Charset", "UTF-8");
			localHttpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data"
							+ "; boundary=" + "---------------------------239738083042818571953359096");
			StringBuilder localStringBuilder = new StringBuilder();
			Iterator localIterator = paramMap.entrySet().iterator();
			// multipart body: the form fields first, then the file part
			while (true) {
				if (!localIterator.hasNext()) {
					DataOutputStream localDataOutputStream = new DataOutputStream(
							localHttpURLConnection.getOutputStream());
					localDataOutputStream.write(localStringBuilder.toString()
							.getBytes());
					localDataOutputStream
							.writeBytes("-----------------------------239738083042818571953359096\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a."
									+ paramString2.substring(paramString2.lastIndexOf("."))
									+ "\"\r\nContent-Type: image/jpeg\r\n\r\n");
					FileInputStream localFileInputStream = new FileInputStream(
							paramString2);
					byte[] arrayOfByte = new byte[1024];
					try {
						while (true) {
							int i = localFileInputStream.read(arrayOfByte);
							if (i == -1)
								break;
							localDataOutputStream.write(arrayOfByte, 0, i);
						}
					} finally {
						localFileInputStream.close();
					}

					localDataOutputStream.writeBytes("\r\n");
					localDataOutputStream
							.writeBytes("--"
									+ "---------------------------239738083042818571953359096"
									+ "--" + "\r\n");
					localDataOutputStream.flush();
					InputStream localInputStream = localHttpURLConnection
							.getInputStream();
					BufferedReader localBufferedReader = new BufferedReader(
							new InputStreamReader(localInputStream,
									StandardCharsets.UTF_8));
					String str3 = localBufferedReader.readLine();
					localBufferedReader.close();
					localDataOutputStream.close();
					System.out.println(str3);
					str2 = str3;
					break;
				}
				Map.Entry localEntry = (Map.Entry) localIterator.next();
				localStringBuilder.append("--");
				localStringBuilder
						.append("---------------------------239738083042818571953359096");
				localStringBuilder.append("\r\n");
				localStringBuilder
						.append("Content-Disposition: form-data; name=\""
								+ (String) localEntry.getKey() + "\"\r\n\r\n");
				localStringBuilder.append((String) localEntry.getValue());
				localStringBuilder.append("\r\n");
			}
		} catch (Exception localException) {
			System.out.println("抛出的异常==" + localException.toString());
			str2 = "";
		} finally {
			if (localHttpURLConnection != null)
				localHttpURLConnection.disconnect();
		}
		return str2;
	}
}
