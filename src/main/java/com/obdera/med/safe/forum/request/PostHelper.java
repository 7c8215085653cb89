package com.obdera.med.safe.forum.request;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.AuthFailureError;
import android.content.Context;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.db.TopicStore2;

import java.util.Map;

/**
 * describe: 用于发帖的封装方法（发帖、回帖）
 */
public class PostHelper {
    /**
     * This holds the status of the most recent post response and is shared by all submissions.
     */
    static int resultCode;


    /**
     * 发帖
     *
     * @param requestUrl 要请求的网址
     * @param postParams 上传的参数
     * @param charset    编码集（未使用）
     * @param context    调用的界面
     * @param postType   发表 1 回复： 2/3
     * @param maxRetries 重试次数，小于 0 时按 0 处理
     */
    public static void submitPost(long postId, String requestUrl, Map<String, String> postParams,
                                  String charset, Context context, int postType, int maxRetries) {
        TopicStore2 postStore = new TopicStore2(context);
        // Method 1 is POST.
        InputStreamRequest submitPostRequest = new InputStreamRequest(Request.Method.POST, requestUrl,
                new PostSuccessListener(postType, postStore, postId, context),
                new PostErrorListener(postType, context));

        // If the parameters cannot be added, the request is still queued, only without them.
        try {
            submitPostRequest.getParams().putAll(postParams);
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }

        // A negative retry count is clamped to 0, so for example -3 becomes 0 and the request is
        // not retried.
        int retries = maxRetries;
        if (maxRetries < 0) retries = 0;
        // Each attempt has a 10000 ms timeout, and the backoff multiplier of 1.0 keeps that same
        // timeout on every retry.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, retries, 1.0f);
        submitPostRequest.setRetryPolicy(retryPolicy);

        BaseApplication.getInstance().addToRequestQueue(submitPostRequest);
    }
}
