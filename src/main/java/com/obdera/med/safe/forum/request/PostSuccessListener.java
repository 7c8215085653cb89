/*
 * Handles the server reply to a new post or a reply by parsing its status and storing it in the
 * static PostHelper.resultCode, which all submissions share. Status 1 shows a success toast and,
 * depending on postType, deletes the saved draft and closes the screen. Status -1 opens a
 * verification dialog, and any other status shows the server's message.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.Response;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;


import com.obdera.med.safe.R;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.faq.ui.ReplyActivity;
import com.obdera.med.safe.db.TopicStore2;
import com.obdera.med.safe.view.ToastHelper;

import java.io.InputStream;
import java.util.HashMap;

/**
 * describe: 发帖/回帖响应监听, 根据返回状态给出提示
 */
final class PostSuccessListener implements Response.Listener<InputStream> {
    /**
     * 1 is a new topic, while 2 and 3 are replies; of the two reply types, only 3 removes a reply
     * draft and finishes the screen.
     */
    final int postType;
    final long postId;
    final TopicStore2 postStore;
    final Context context;


    PostSuccessListener(int postType, TopicStore2 postStore, long postId, Context context) {
        this.postType = postType;
        this.postStore = postStore;
        this.postId = postId;
        this.context = context;
    }

    /**
     * TargetApi covers Activity.isDestroyed, which the postType 3 branch calls.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResponse(InputStream response) {
        // A null stream or an unparsable reply ends here silently, with no toast.
        if (response == null) {
            return;
        }
        // 解析
        ForumXmlParser parser = ForumXmlParser.getInstance();
        ResponseData responseData = parser.parsePostStatus(response);
        if (null == responseData) {
            return;
        }
        // The status is read with Integer.parseInt, so a missing or non-numeric value throws
        // NumberFormatException out of onResponse.
        HashMap<String, String> data = (HashMap<String, String>) responseData.getData();

        // 成功代码：1
        PostHelper.resultCode = Integer.parseInt(data.get("status"));

        // 发帖成功
        if (PostHelper.resultCode == 1) {
            // For a new topic the context is later cast to PostActivity, so type 1 must be
            // submitted from that screen.
            if (postType == 1) {
                postStore.deleteDraftByTime(postId);
                new ToastHelper().showToast((Activity) context, R.drawable.icon_correct, "发布成功，多参与也是一种快乐");
                ((PostActivity) context).finish();
            } else if (postType == 2) {
                new ToastHelper().showToast((Activity) context, R.drawable.icon_correct, "回帖成功，下拉刷新可查回帖");
            } else if (postType == 3) {
                postStore.deleteReplyDraftByTime(postId);
                new ToastHelper().showToast((Activity) context, R.drawable.icon_correct, "回帖成功，下拉刷新可查回帖");
                Activity activity = (ReplyActivity) context;
                // The guard skips finish for a reply screen that is already finishing or
                // destroyed.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        // 需要验证
        else if (PostHelper.resultCode == -1) {
            // 显示自定义的验证弹出框
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyDialogStyle));
            View view = View.inflate(context, R.layout.forum_alert_verify, null);
            TextView txtVerifyGo = (TextView) view.findViewById(R.id.txt_verify_go);
            TextView txtVerifyCancel = (TextView) view.findViewById(R.id.txt_verify_cancel);
            builder.setView(view);
            // Both click listeners receive the dialog so they can close it.
            final AlertDialog dialog = builder.show();

            // 立即验证按钮的监听器
            txtVerifyGo.setOnClickListener(new BindPhoneClickListener(this, dialog));

            // 取消按钮的监听器
            txtVerifyCancel.setOnClickListener(new DismissClickListener(this, dialog));
        }
        // 其它
        else {
            // Covers every status other than 1 and -1.
            new ToastHelper().showToast((Activity) context, R.drawable.icon_wrong, responseData.getMsg());
        }
    }
}
