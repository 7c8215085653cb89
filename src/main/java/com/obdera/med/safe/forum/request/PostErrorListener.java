/*
 * Volley error callback for submitting forum posts. It shows a failure toast with the new-post
 * text when postType is 1 and the reply text for any other value. context must be an Activity,
 * because it is cast for the toast.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.app.Activity;
import android.content.Context;


import com.obdera.med.safe.R;
import com.obdera.med.safe.view.ToastHelper;

final class PostErrorListener implements Response.ErrorListener {
    final int postType;
    final Context context;


    PostErrorListener(int postType, Context context) {
        this.postType = postType;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (postType == 1) {
            new ToastHelper().showToast((Activity) context, R.drawable.icon_wrong, "发帖失败");
        } else
            new ToastHelper().showToast((Activity) context, R.drawable.icon_wrong, "回帖失败");
    }
}
