/*
 * Fetches one forum topic. requestTopic builds a signed GET URL and queues a Volley StringRequest.
 * TopicSuccessListener then parses the body through parseTopic into result, and deliverResult
 * reports it to the callback as what 0 with the data, or as -1. Failures of the request itself go
 * through TopicErrorListener as -2.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.toolbox.StringRequest;
import android.os.Message;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlStreamParser;
import com.obdera.med.safe.ui.nav.MessageCallback;

import app.analysis.util.Md5Util;
import app.util.UrlUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TopicLoader {

    // 该帖子的 id
    int topicId;
    // 回调函数
    MessageCallback listener;
    // 暂存的帖子的返回结果
    ResponseData result = null;


    public TopicLoader(int topicId, MessageCallback listener) {
        this.topicId = topicId;
        this.listener = listener;
    }


    /**
     * 请求结束后回调帖子结果
     */
    final void deliverResult() {
        // result keeps the outcome of the last non-blank reply, because TopicSuccessListener
        // assigns it only for a non-blank body. listener must not be null here.
        if (result == null) {
            Message msg = new Message();
            msg.what = -1;
            listener.deliver(msg);
        } else {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = result;
            listener.deliver(msg);
        }
    }


    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }


    /**
     * 请求帖子
     */
    public void requestTopic() {
        Map<String, String> params = new HashMap<String, String>();

        String applyTime = DateUtils.formatDate(new Date());
        // The key is the MD5 of the app key followed by applyTime. applyTime is also sent, so the
        // server can recompute the key.
        String key = AppConfig.getPkey() + applyTime;
        key = Md5Util.md5(key);

        params.put("siteid", AppIds.primaryCode);
        // uid is added only for a signed-in user; otherwise the request goes out without it.
        if (null != PageExtra.getUserId()) {
            params.put("uid", PageExtra.getUserId());
        }
        params.put("topicid", String.valueOf(topicId));
        params.put("key", key);
        params.put("isfav", "1");
        params.put("applytime", applyTime);
        params.put("type", "android");
        String xmlUrl = UrlUtils.buildUrl(AppConfig.getBaseUrl() + "/interfaces/mobile.getTopic.php", params);

        StringRequest request = new StringRequest(xmlUrl,
                new TopicSuccessListener(this), new TopicErrorListener(this));
        BaseApplication.getInstance().getRequestQueue().add(request);
    }


    /**
     * 解析帖子
     *
     * @param idxStr 索引数字
     */
    public ResponseData parseTopic(InputStream inputStream, String idxStr) {
        // A non-numeric index falls back to 0, and the value becomes the page index of the parsed
        // topic.
        int idx = TextDateUtils.parseIntOrDefault(idxStr, 0);
        ResponseData data = new ResponseData(200);

        if (inputStream == null) {
            return null;
        }
        XmlStreamParser parser = new XmlStreamParser();
        parser.setInputStream(inputStream);
        // The same ResponseData is passed as both the handler's base data and its target, so
        // status and topic land in data. Any parser status other than 100 gives null.
        int status = parser.parseXml(new TopicXmlHandler(this, data, idx, data));
        if (status != 100) {
            return null;
        }

        return data;
    }

}
