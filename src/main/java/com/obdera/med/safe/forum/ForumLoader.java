/*
 * Requests the board list from the server and parses the reply. loadForums signs and queues a
 * Volley request whose two listeners share this loader. The success listener calls parseForums,
 * which creates the ForumStore; ForumXmlHandler saves each forum into that store, and the listener
 * then reads forum ids from it. Result messages go to callback.
 */
package com.obdera.med.safe.forum;

import android.content.Context;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.UrlUtils;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.XmlStreamParser;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器端发送请求，加载板块信息。
 *
 */
public class ForumLoader {

    private Context context;
    /**
     * Set only inside parseForums, so it stays null until a response has been parsed.
     */
    ForumStore forumDao;
    MessageCallback callback;

    public ForumLoader(Context context, MessageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 加载板块信息
     */
    public void loadForums() {
        Map<String, String> paramsMap = new HashMap<>();
        String applyTime = DateUtils.currentDateTime();
        // The key hashes pkey with the same applyTime that is sent as applytime, so both values
        // must come from this one call.
        String secret = Md5Util.md5(AppConfig.getPkey() + applyTime);
        // 组包
        paramsMap.put("act", "nav");
        paramsMap.put("siteid", "518");
        paramsMap.put("key", secret);
        paramsMap.put("applytime", applyTime);
        String url = UrlUtils.buildUrl(AppConfig.getBaseUrl() + "/interfaces/mobile.getForums.v2.php", paramsMap);
        InputStreamRequest request = new InputStreamRequest(url, new ForumStreamListener(this), new ForumErrorListener(this));
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    public ResponseData parseForums(InputStream in) {
        forumDao = new ForumStore(context);
        ResponseData boards = new ResponseData(200);
        if (in != null) {
            XmlStreamParser parser = new XmlStreamParser();
            parser.setInputStream(in);
            ForumXmlHandler handler = new ForumXmlHandler(this, boards, boards);
            // 保存数据到数据库
            int status = parser.parseXml(handler);
            // Only a parse result of 100 returns the filled data; any other result, or a null
            // stream, returns null.
            return status == 100 ? boards : null;
        }
        else {
            return null;
        }
    }

}
