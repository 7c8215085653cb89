/*
 * Sends statistics as a URL-encoded form POST and returns the server's reply as text. A caller
 * takes the shared instance from getInstance and calls post with an address and the fields. post
 * builds the body, writes it, and reads the whole reply only on HTTP 200. Every failure, from
 * encoding to a non-200 status, is logged under the "analysis" tag and becomes a null result, so
 * callers need test only for null.
 */
package app.analysis.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 统计数据的表单提交
 */
public class HttpUtil {

    private static HttpUtil instance;

    /**
     * Made once on first use; synchronized so two threads calling together cannot each make an
     * instance.
     */
    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * 以表单 POST 提交参数，返回服务器的应答，失败时返回 null
     */
    public String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Fields are joined in the map's iteration order, and a null value is sent as an empty
            // string, e.g. {a="x y", b=null} gives "a=x+y&b=". A null key makes encode throw,
            // which the catch turns into null.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 10 s to connect and 20 s for each read; a timeout lands in the catch
            // below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any other status, other 2xx codes included, counts as a failure, and the body is not
            // read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.error("analysis", "提交失败：" + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the body in 4 KB chunks until end of stream, then decodes it once as UTF-8,
            // so a character split across two chunks stays whole.
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toString("UTF-8");
        } catch (Exception e) {
            Logger2.error("analysis", "提交失败：" + e);
            return null;
        } finally {
            // Runs on every path, the early returns included, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
