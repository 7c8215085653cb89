/*
 * Fetches categories and news from the server, stores them locally and reports the outcome to a
 * MessageCallback. loadCategories records the c3 parameter as the category key and queues a GET
 * request on the shared Volley queue; CategoryListener or CategoryErrorListener then calls
 * deliverResult. Parsing saves every section and news item to the HealthDao under the current user
 * and the "jzjh" tag, then reads the stored rows back, so the reply reflects the local store
 * rather than this response alone. The key must be set by loadCategories before a reply is parsed.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.health.entity.Reply;
import com.obdera.med.safe.health.entity.Section;
import com.obdera.med.safe.health.entity.SectionGroup;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.util.AppConfig;

import app.util.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分类及新闻列表
 * 
 */
public class CategoryLoader {

    private Context context;
    private ModelApplication app;
    private HealthDao newsStore;
    /**
     * Set by loadCategories and read both when a reply is saved and when cached news is listed.
     */
    private String categoryKey;
    private MessageCallback callback;

    public CategoryLoader(Context context, MessageCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        // The context must be an Activity, since its application is cast to ModelApplication.
        app = (ModelApplication) ((Activity) context).getApplication();
        newsStore = new HealthDao(context);
    }

    /**
     * 解析结果并通知回调
     * 
     * @param response
     */
    final void deliverResult(JSONObject response) {
        // Message codes: 0 with the data when parsing succeeds and its topics are non-null, -2
        // when data comes back without topics, -1 for a null response, a server code other than 1
        // or any exception while parsing.
        ResponseData resp;
        Message msg = new Message();
        try {
            if (response != null)
                resp = parseCategories(response);
            else
                resp = null;
            if (resp != null) {
                if (resp.getTopics() != null) {
                    msg.what = 0;// 00 accept
                    msg.obj = resp;

                } else
                    msg.what = -2;

            } else {
                msg.what = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
        }
        // Reached on every path, including exceptions, so each call sends one message.
        callback.deliver(msg);
    }

    public void loadCategories(Map<String, String> params) {

        // Kept in a field because the reply arrives later and parsing needs the same key.
        categoryKey = params.get("c3");
        String url = UrlUtils.buildUrl(AppConfig.getServiceTimeBaseUrl()
                + "/newApi/other/ws/getSCategory.shtm", params);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new CategoryListener(this), new CategoryErrorListener(this));

        // 完成访问
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    public ResponseData parseCategories(JSONObject response)
            throws JSONException {
        // A non-numeric code throws NumberFormatException, which deliverResult catches; any code
        // other than 1 returns null.
        int code = Integer.parseInt(response.getString("code"));

        if (code == 1) {
            SectionGroup sectionGroup = new SectionGroup();
            JSONArray classItems = response.getJSONArray("category");
            Section item;
            List<Section> sections = new ArrayList<Section>();
            List<Reply> replies = new ArrayList<Reply>();
            JSONObject itemJSON;
            // Each category object's id, updatetime, classname and rowNum are required; a missing
            // key throws JSONException and aborts the whole parse.
            for (int i = 0; i < classItems.length(); i++) {
                item = new Section();
                itemJSON = classItems.getJSONObject(i);
                String id = itemJSON.getString("id");// 栏目ID
                String updatetime = itemJSON.getString("updatetime");// 栏目日期
                String classname = itemJSON.getString("classname");// 类别名称
                String rowNum = itemJSON.getString("rowNum");

                item.setCode(id);
                item.setTitle(updatetime);
                item.setSubtitle(classname);
                item.setSummary(rowNum);
                sections.add(item);
            }

            JSONArray newsItems = response.getJSONArray("news");
            Reply newsItem;
            for (int i = 0; i < newsItems.length(); i++) {
                newsItem = new Reply();
                itemJSON = newsItems.getJSONObject(i);
                String newsid = itemJSON.getString("id");// 新闻ID
                String createTime = itemJSON.getString("createtime");
                String content = itemJSON.getString("content");
                String title = itemJSON.getString("title");
                String updateTime = itemJSON.getString("updatetime");
                String rowNum = itemJSON.getString("rowNum");

                newsItem.setContent(newsid);
                newsItem.setReplyId(createTime);
                newsItem.setUserName(content);
                newsItem.setCreateTime(title);
                newsItem.setAvatar(updateTime);
                newsItem.setReplyTo(rowNum);
                replies.add(newsItem); // 添加
            }
            sectionGroup.setSections(sections);
            sectionGroup.setReplies(replies);
            // Saving comes before the read-back in loadCachedCategories, which returns what the
            // store holds for the key.
            for (Reply reply : replies) {
                newsStore.saveNews(PageExtra.getUserId(), reply, categoryKey,
                        "jzjh");
            }
            for (Section section : sections) {
                newsStore.saveCategory(PageExtra.getUserId(), section, "jzjh");
            }
            return loadCachedCategories(categoryKey);
        } else 
        return null;
    }

    /**
     * 读取本地保存的新闻和分类
     * 
     * @return ResponseData
     */
    private ResponseData loadCachedCategories(String categoryKey) {
        // News is filtered by the category key but categories are not; both lists go into a Bundle
        // under newsList and categoryList inside a ResponseData built with 0.
        List<Reply> replies = newsStore.listNews(categoryKey, "jzjh");
        List<Section> sections = newsStore.listCategories("jzjh");
        ResponseData resp = new ResponseData(0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsList", (Serializable) replies);
        bundle.putSerializable("categoryList", (Serializable) sections);
        resp.setData(bundle);
        return resp;
    }
}
