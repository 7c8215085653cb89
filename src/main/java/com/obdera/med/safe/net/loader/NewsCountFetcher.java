/*
 * Queries the server for a news item's share count with a signed GET request; ShareCountListener
 * delivers the count to the callback on success.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONObject;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.util.AppConfig;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.UrlUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享次数查询
 * 
 */
public class NewsCountFetcher {
    MessageCallback callback;
    private String newsId;

    public NewsCountFetcher(String newsId, MessageCallback callback) {
        this.newsId = newsId;
        this.callback = callback;
    }

    public void fetchNewsCount() {
        Map<String, String> params = new HashMap<String, String>();
        // The key is the MD5 of the news id, this timestamp and the test info key joined in that
        // order, and the same timestamp is sent as time.
        String time = DateUtils.formatDateTime(new Date());
        String key = Md5Util.md5(newsId + time + AppConfig.getTestInfoKey());
        params.put("pkey", key);
        params.put("time", time);
        params.put("newsID", newsId);
        params.put("platformSource", "2");
        
        String url = UrlUtils.buildUrl(AppConfig.getServiceTimeBaseUrl()
                + "/newApi/other/ws/getNewsNum.shtm", params);

        // The request carries no body; both listeners keep a reference to this fetcher to reach
        // its callback.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new ShareCountListener(this), new ShareCountErrorListener(this));

        // 完成访问
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
