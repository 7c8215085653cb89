/*
 * Full-width menu popup for one reply, with detail, delete and cancel buttons. Every button first
 * dismisses the menu. Detail opens ArticleActivity with the reply. Delete either hands a type-300
 * item straight to the listener, or shows a loading dialog and posts a delete request through
 * Volley. DeleteSuccessListener and DeleteFailListener, built here, read replyItem, listener and
 * progressDialog to close the dialog and report the outcome.
 */
package com.obdera.med.safe.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.analysis.util.Md5Util;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppIds;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.date.DateUtils;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.forum.request.ResultRequest;
import com.obdera.med.safe.user.ui.ArticleActivity;
import com.obdera.med.safe.view.LoadingDialog;

import java.util.Date;
import java.util.Map;

public class ReplyOptionsPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;
    ReplyItem replyItem;
    ReplyActionListener listener;
    /**
     * Created only on the server delete path; both response listeners dismiss it when it is
     * showing.
     */
    Dialog progressDialog;
    /**
     * Built when the field is initialised, so each listener holds this popup.
     */
    private Response.Listener<ResponseData> successListener = new DeleteSuccessListener(this);
    private Response.ErrorListener errorListener = new DeleteFailListener(this);


    /**
     * Read once at construction; deleteReply reads the preference again instead of using this
     * field.
     */
    private String ssoUid = AppPreferences.getInstance().getSeverSsouid();

    public ReplyOptionsPopup(Context context, ReplyItem item,
                             ReplyActionListener listener) {
        super(context);
        this.replyItem = item;
        this.listener = listener;
        this.context = context;
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_reply_menu, null);
        contentView.findViewById(R.id.delete).setOnClickListener(this);
        contentView.findViewById(R.id.reply_detail).setOnClickListener(this);
        contentView.findViewById(R.id.reply_cancel).setOnClickListener(this);

        // The context must be an Activity, and the popup width comes from its default display.
        int screenHeight = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight();
        int screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();

        this.setContentView(contentView);
        this.setWidth(screenWidth);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable and outside-touchable, together with the background set below, let a touch
        // outside the window dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);

        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {

        this.dismiss();
        // Closes any loading dialog left from an earlier delete before handling the new click.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        switch (v.getId()) {
            case R.id.reply_detail:
                // 打开帖子详情页面
                openArticle(replyItem);

                break;
            case R.id.delete:
                // With no listener set, delete does nothing, not even the server call.
                if (listener != null) {
                    // Items whose getType() is 300 skip the server and go straight to
                    // onReplySelected.
                    if (replyItem.getType() == 300) {
                        listener.onReplySelected(replyItem);
                    } else {                      //删除回帖的时候会弹出打开progresdiaolog对话框；
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        progressDialog = LoadingDialog.createLoadingDialog(context,
                                "删除回帖中...");
                        // Cancelable, so back can close the dialog while the request is in flight;
                        // the response listeners check isShowing before dismissing it.
                        progressDialog.setCancelable(true);
                        this.progressDialog.show();
                        deleteReply(replyItem);
                    }

                }

                break;
            case R.id.reply_cancel:
                // do nothing
                break;

            default:
                break;
        }
    }


    /**
     * 删除我的回帖
     */
    private void deleteReply(ReplyItem replyItem) {
        // getType() is sent as the post id. key is the MD5 of the app key plus the formatted time,
        // and applytime carries that same time.
        final String postid = replyItem.getType() + "";
        Date date = new Date();
        String formatdate = DateUtils.formatDateWithPattern(date,
                "yyyy-MM-dd HH:mm:ss");
        String time = formatdate;
        final String ky = Md5Util.md5(AppConfig.getPkey() + time);
        String sid = PageExtra.getPageSection();
        final String uid = AppPreferences.getInstance().getSeverSsouid();
        String url = AppConfig.getBaseUrl()
                + "/interfaces/mobile.deleteTopic.php";
        ResultRequest result = new ResultRequest(url, successListener,
                errorListener);
        try {
            Map<String, String> params = result.getParams();
            params.put("uid", PageExtra.getUserId());
            params.put("SID", sid);
            params.put("act", "del_self_post");
            params.put("siteid", AppIds.primaryCode);
            params.put("key", ky);
            params.put("applytime", time);
            params.put("ssouid", uid);
            params.put("postid", postid);
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Volley's DefaultRetryPolicy with a 5000 ms timeout, 0 retries and a 1.0 backoff
        // multiplier, so a timeout goes straight to the error listener.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                5000, 0, 1.0f);
        result.setRetryPolicy(retryPolicy);
        // Queued on the app-wide request queue under a text tag.
        BaseApplication.getInstance().addToRequestQueue(
                result, "删除我的回帖");
    }





    /**
     * 打开文章详情页
     */
    private void openArticle(ReplyItem replyItem) {
        // The reply travels as a Parcelable extra under "replyItem".
        Intent i = new Intent(context, ArticleActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("replyItem", replyItem);
        i.putExtras(b);
        context.startActivity(i);
    }

    /**
     * onReplySelected fires both for type-300 deletes and after a server delete with status 1.
     * onMessage carries failure text.
     */
    public static interface ReplyActionListener {
        public void onReplySelected(ReplyItem replyItem);

        public void onMessage(String message);
    }
}
