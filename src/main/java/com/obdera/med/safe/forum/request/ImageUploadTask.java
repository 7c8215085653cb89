/*
 * Uploads a list of local images one after another on a background thread and turns the returned
 * image addresses into an HTML fragment. doInBackground builds one signed upload URL, then for
 * each path calls uploadFile. uploadFile compresses the image through the shared BitmapManager,
 * posts it as multipart form data and returns the first response line. parseResultUrl then pulls
 * the address out of that JSON reply. onPostExecute hands the fragment to the handler on the UI
 * thread as message 3, or sends message 4 with a parsed error text.
 */
package com.obdera.med.safe.forum.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.analysis.util.Md5Util;
import logging.Logs;
import app.util.DateUtils;
import app.util.UrlUtils;

import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.BitmapManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ImageUploadTask extends AsyncTask<Map<String, String>, Void, String> {
    private Handler handler;
    private Context context;
    private String uid;
    /**
     * Paths are uploaded in list order, so the img tags appear in the same order.
     */
    private LinkedList<String> imagePaths;

    public ImageUploadTask(Context context, Handler handler, LinkedList<String> imagePaths, String uid) {
        this.context = context;
        this.handler = handler;
        this.imagePaths = imagePaths;
        this.uid = uid;

    }

    /**
     * 解析返回的错误消息
     *
     */
    private String parseMessage(String result) {
        String msg = null;
        try {
            if (!UrlUtils.isNotEmpty(result)) {
                return null;
            }
            // Input without "msg" gives null, and so does a body that is not JSON or lacks the
            // key, because the exception is caught and msg stays unset.
            if (result.contains("msg")) {
                JSONObject json = new JSONObject(result);
                msg = json.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 解析返回的图片网址
     *
     */
    private String parseResultUrl(String result) {
        String msg = null;
        try {
            // Only null is checked here. The empty string that uploadFile returns after an
            // exception fails the contains test and also gives null.
            if (result == null) {
                return null;
            }
            if (result.contains("result")) {
                JSONObject json = new JSONObject(result);
                msg = json.getString("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    protected String doInBackground(Map<String, String>... params) {
        String time = DateUtils.formatDateTime(new Date());
        // The MD5 covers the raw time, while the URL carries the same time with each space
        // replaced by %20, so the server can decode it and recompute the sign.
        String sign = Md5Util.md5(time + "UPLOAD_KEY_PLACEHOLDER");
        String date = time.replace(" ", "%20");
        String url = AppConfig.getBaseUrl() + "/interfaces/interface.uploadattach.php?pkey=" + sign
                + "&time=" + date + "&uid=" + uid + "&siteid=" + AppIds.primaryCode;
        // 拼接图片 HTML 代码的变量
        StringBuffer sb = new StringBuffer();
        // The fragment always starts with this line break, so it is "<br />" rather than empty
        // even when every upload fails.
        sb.append("<br />");
        Logs.info("uploadImage", Arrays.toString(imagePaths.toArray()));
        // 循环上传图片并拼接返回的图片地址
        for (String imagePath : imagePaths) {
            // params[0] is read only inside the loop, so an empty path list needs no map, but any
            // upload needs one. Each upload blocks until its reply or a timeout before the next
            // starts.
            String curUrl = parseResultUrl(uploadFile(url, params[0], imagePath));
            // Failed uploads are skipped silently. With two paths where only the first returns a
            // URL, the result is "<br />" plus one img tag.
            if (UrlUtils.isNotEmpty(curUrl) && curUrl.contains("http")) {
                sb.append("<img src=\"" + curUrl + "\" border=\"0\" alt=\"\" /><br />");
            }
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // 上传成功
        if (UrlUtils.isNotEmpty(result)) {
            // Message 3 carries the HTML fragment, and message 4 carries the parsed error text,
            // which may be null.
            Message msg = handler.obtainMessage(3);
            msg.obj = result;
            handler.sendMessage(msg);
        } else {
            String message = parseMessage(result);
            Message msg = handler.obtainMessage(4);
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }


    /**
     * android上传文件到服务器
     *
     * @param requestUrl 上传路径参数
     * @param params     请求参数 key为参数名 value 为参数值
     * @param file       要上传的图片路径
     * @return 服务器响应的第一行，出现异常时为空字符串
     */
    public String uploadFile(String requestUrl, Map<String, String> params, String file) {
        // path keeps the original location because file is later reassigned to the compressed
        // cache copy. The form filename comes from path, while the uploaded bytes come from file.
        String path = file;
        Logs.debug("uploadImage", requestUrl);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Logs.debug("uploadImage", entry.getKey() + "    " + entry.getValue());
        }

        HttpClient client = new DefaultHttpClient();
        client.getConnectionManager().closeIdleConnections(20, TimeUnit.SECONDS);

        int start = file.lastIndexOf("/") + 1;
        String fileName = file.substring(start);

        String result = "";
        System.out.println("sname::" + fileName);

        try {
            String BOUNDARY = "---------------------------239738083042818571953359096"; // 数据分隔线
            String MULTIPART_FORM_DATA = "multipart/form-data";
            URL url = new URL(requestUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // These limits bound the connect and each read. When either expires, the catch below
            // returns an empty string for this image.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(25000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary="
                    + BOUNDARY);
            StringBuilder sb = new StringBuilder();
            // Each map entry becomes its own text part ahead of the file part, with the value
            // written as is.
            for (Map.Entry<String, String> entry : params.entrySet()) {// 构建表单字段内容

                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }

            // 在发送图片之前进行一次压缩，再上传
            BitmapManager.getInstance().setRequestedSize(960, 1280);
            File sourceFile = new File(file);
            Logs.info("uploadImage", "file0 size : " + (sourceFile.length() / 1024));
            Bitmap bitmap = BitmapManager.getInstance().decodeSampledBitmap(sourceFile, context);

            // 压缩后的图片保存到缓存文件
            String cacheName = DateUtils.formatDay(new Date());
            BitmapManager.getInstance().saveBitmap(cacheName, bitmap, context);
            file = BitmapManager.getInstance().getCacheFile(cacheName, context).toString();
            Logs.info("uploadImage", "file1 size : " + (new File(file).length() / 1024));

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            dos.write(sb.toString().getBytes());

            // 发送文件数据
            dos.writeBytes("-----------------------------239738083042818571953359096"
                    + "\r\n");
            dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename="
                    + "\"" + path.substring(path.lastIndexOf("/") + 1) + "\"" + "\r\n");
            dos.writeBytes("Content-Type: image/jpeg" + "\r\n\r\n");
            Logs.info("uploadImage", path.substring(path.lastIndexOf("/")));

            // Reads the compressed cache file, not the original path, in 1024-byte chunks.
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
            fis.close();
            dos.writeBytes("\r\n");
            // The closing delimiter with its trailing "--" ends the multipart body. The flush
            // sends everything before the response is read.
            dos.writeBytes("--" + BOUNDARY + "--\r\n");
            dos.flush();

            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);

            // Only the first line is kept. An empty body makes readLine return null, which
            // parseResultUrl treats as no URL.
            result = br.readLine();
            Logs.debug("uploadImage", result);

        } catch (Exception e) {
            // Any failure, from compression through the network, leaves result as the empty
            // string.
            Logs.debug("uploadImage", "异常 : " + "");
            Logs.debug("uploadImage", e.toString());
        }
        return result;
    }
}
