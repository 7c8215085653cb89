/*
 * Runs a keyword topic search. searchTopics builds a GET URL from the given parameters and queues
 * an InputStreamRequest, whose listeners report results or failure, tagged with pid, to the shared
 * listener.
 */
package com.obdera.med.safe.forum.request;

import android.content.Context;

import app.util.UrlUtils;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.util.Map;

public class TopicSearcher {

    private Context context;
    MessageCallback listener;


    public TopicSearcher(Context context, MessageCallback listener) {
        this.context = context;
        this.listener = listener;
    }


    public String buildUrl(String url, Map<String, String> params) {
        if (UrlUtils.isNotEmpty(url) && params != null) {
            String append = "";
            for (Map.Entry<String, String> param : params.entrySet()) {
                String pair = "&" + param.getKey() + "=" + param.getValue();
                append += pair;
            }
            // Each pair gets a "&" prefix and the first one becomes "?", so {a=1, b=x y} gives
            // url?a=1&b=x%20y. Values are not otherwise encoded, and an empty map returns the url
            // with only spaces replaced.
            String requestUrl = url + append.replaceFirst("&", "?");
            return requestUrl.replaceAll(" ", "%20");
        }
        return null;
    }


    /**
     * 根据关键字查询帖子
     */
    public void searchTopics(int requestCode, int pid, String keywords, Map<String, String> params) {
        // params must not be null, or buildUrl returns null and the request gets a null URL.
        String url = buildUrl(AppConfig.getBaseUrl() + "/interfaces/mobile.getSearchTopics.php", params);
        InputStreamRequest request = new InputStreamRequest(url, new SearchSuccessListener(this, keywords, pid),
                new SearchErrorListener(this, pid));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

}
