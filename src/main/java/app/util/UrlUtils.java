/*
 * Holds URL and string helpers: blank and empty checks used across this package, host extraction
 * and replacement through java.net.URL, and appending a query string. buildUrl simply delegates to
 * ApiRequestBuilder.appendParams.
 */
package app.util;

import app.store.ApiRequestBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class UrlUtils {

    public static String buildUrl(String path, Map<String, String> params) {
        return ApiRequestBuilder.appendParams(path, params);
    }

    public static boolean isBlank(String str) {
        if (str == null || "".equals(str))
            return true;
        // Only space, tab, CR and LF count as blank; any other character, such as a non-breaking
        // space, makes the string not blank.
        for (int i = 0; i < str.length(); i++)
            switch (str.charAt(i)) {
                case 32: // ' '
                case 9: // '\t'
                case 13: // '\r'
                case 10: // '\n'
                    break;
                default:
                    return false;
            }
        return true;
    }

    public static boolean isNotEmpty(String path) {
        // Unlike isBlank, a string such as "  " counts as not empty here.
        return path != null && !"".equals(path);
    }

	/**
     * 替换主机名
     * 
     * @param hostname
     */
    public static String replaceHost(String url, String hostname) {
        String host = "";
        try {
            URL httpURL = new URL(url);
            host = httpURL.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(isBlank(host)||isBlank(hostname)) return "";
        return url.replaceFirst(host, hostname);
    }

    public static String getHost(String url) {
        String host = "";
        try {
            URL httpURL = new URL(url);
            host = httpURL.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    public static String appendQuery(String url, Map<String, String> query) {
        if (isNotEmpty(url) && query != null) {
            String queryString = "";
            Iterator<Entry<String, String>> iterator = query.entrySet()
                    .iterator();
            Entry<String, String> e = null;
            while (iterator.hasNext()) {
                e = iterator.next();
                String param = "&" + e.getKey() + "=" + e.getValue();
                queryString += param;
            }
            // Only the first "&" becomes "?": with entries a=1 and b="x y" on "/p" in that order,
            // the result is "/p?a=1&b=x%20y". Only spaces are encoded, including any already in
            // url.
            queryString = queryString.replaceFirst("&", "?");
            url += queryString;
            return url.replaceAll(" ","%20");
        }
        // Returned when url is empty or the map is null.
        return null;
    }
}
