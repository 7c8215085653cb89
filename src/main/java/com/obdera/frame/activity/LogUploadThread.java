/*
 * Uploads logs off the calling thread in two steps. First it POSTs the log file as multipart form
 * data with origin, time, securecode and random fields to an endpoint whose pkey is the MD5 of the
 * time plus a fixed salt. If the first response line is JSON with code "1", that line goes through
 * activity.getLogContent and the result is queued as a LogRequest, whose listeners clear
 * BaseActivity.uploading. Every earlier failure clears the flag itself.
 */
package com.obdera.frame.activity;

import app.analysis.util.Md5Util;
import app.store.LogRequest;
import app.util.DateUtils;

import com.obdera.frame.widget.ToastUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传日志文件所用的线程
 */
class LogUploadThread extends Thread {
    /**
     * Separates the multipart parts; it must match the boundary declared in the Content-Type
     * header and must not appear inside the file bytes.
     */
    private static final String BOUNDARY = "---------------------------239738083042818571953359096";

    final BaseActivity activity;
    final File logFile;

    LogUploadThread(BaseActivity activity, File logFile) {
        this.activity = activity;
        this.logFile = logFile;
    }

    @Override
    public void run() {
        String time = DateUtils.currentDateTime();
        String key = time + "API_SALT_PLACEHOLDER";
        String pkey = Md5Util.md5(key);
        // Only spaces are percent-encoded for the query string; pkey is computed from the
        // unencoded time.
        String timeForUrl = time.replace(" ", "%20");
        String uploadPath = "http://manage.mobile.example/analysisApi/upload/getUploadFile.shtm"
                + "?pkey=" + pkey + "&time=" + timeForUrl;
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getConnectionManager().closeIdleConnections(20,
                TimeUnit.SECONDS);
        try {
            URL url = new URL(uploadPath);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url
                    .openConnection();
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setConnectTimeout(6000);// 6秒
            httpUrlConnection.setReadTimeout(25000);// 25秒
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            httpUrlConnection.setRequestProperty("Content-Type",
                    "multipart/form-data" + "; boundary=" + BOUNDARY);
            StringBuilder sb = new StringBuilder();

            // securecode is derived from a fixed prefix plus the same dateStr that is sent as
            // time. HashMap iteration decides the order of these parts.
            Map<String, String> mapPostParameter = new HashMap<String, String>();
            String dateStr = DateUtils.formatDateTime(new Date());
            mapPostParameter.put("origin", "ORIGIN_ID_PLACEHOLDER");
            mapPostParameter.put("time", dateStr);
            String secStr = "SECURE_CODE_KEY_PLACEHOLDER" + dateStr;
            String tempStr = Md5Util.md5(secStr, 16);
            mapPostParameter.put("securecode", tempStr);
            long ranLong = new Random().nextLong();
            String ranStr = String.valueOf(ranLong);
            mapPostParameter.put("random", ranStr);

            // Each field becomes one part: --boundary, CRLF, the Content-Disposition header naming
            // the key, a blank line, the value, then CRLF.
            for (Map.Entry<String, String> postParameter : mapPostParameter
                    .entrySet()) {
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\""
                        + postParameter.getKey() + "\"" + "\r\n" + "\r\n");
                sb.append(postParameter.getValue());
                sb.append("\r\n");
            }

            DataOutputStream outputStream = new DataOutputStream(
                    httpUrlConnection.getOutputStream());
            // The text fields go first, followed by the header of the file part, named hello with
            // filename a.txt.
            outputStream.write(sb.toString().getBytes());
            outputStream.writeBytes("--"
                    + BOUNDARY
                    + "\r\n"
                    + "Content-Disposition: form-data; name=\"hello\"; filename=\"a.txt\""
                    + "\r\n" + "Content-Type: text/plain" + "\r\n" + "\r\n");
            FileInputStream fileInputStream = new FileInputStream(
                    logFile.getAbsolutePath());
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            // Copies the log in 1024-byte chunks until read returns -1; a short last read writes
            // only bytesRead bytes.
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            // A CRLF ends the file content, and the delimiter with a trailing -- closes the whole
            // body.
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            outputStream.flush();

            fileInputStream.close();

            // Reading the response waits for the server's reply for up to the 25-second read
            // timeout; only the first line is parsed as JSON.
            InputStream in = httpUrlConnection.getInputStream();
            InputStreamReader isReader = new InputStreamReader(in, StandardCharsets.UTF_8);
            BufferedReader bufReader = new BufferedReader(isReader);
            String line = bufReader.readLine();
            JSONObject jsonObj = new JSONObject(line);
            String code = jsonObj.optString("code");
            // Any code other than "1" after trimming stops here, and the flag is cleared because
            // no LogRequest will reset it.
            if (code == null || !"1".equals(code.trim())) {
                ToastUtil.show(activity.context, "日志上传失败，请再次摇一摇进行上传");
                BaseActivity.uploading = false;
                return;
            }
            line = activity.getLogContent(line);
            LogRequest logRequest = new LogRequest(activity.context, line,
                    new LogUploadErrorListener(this),
                    new LogUploadSuccessListener(this));
            BaseApplication.getInstance().addToRequestQueue(logRequest);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            BaseActivity.uploading = false;
        } catch (IOException e) {
            e.printStackTrace();
            BaseActivity.uploading = false;
        } catch (JSONException e) {
            e.printStackTrace();
            BaseActivity.uploading = false;
        }
    }
}
