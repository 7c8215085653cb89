/*
 * On any Volley error, dismisses the body info screen's loading dialog if it exists and is
 * showing, then shows a network error toast.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.widget.ToastUtil;

class NetworkErrorListener implements Response.ErrorListener {
    final MyBodyInfoActivity activity;

    NetworkErrorListener(MyBodyInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        ToastUtil.show(activity.context, "网络连接错误");
    }
}
