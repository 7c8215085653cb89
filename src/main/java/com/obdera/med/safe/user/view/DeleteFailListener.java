/*
 * Volley error callback for the reply delete request. It closes the popup's loading dialog if it
 * is still showing, then reports a delete-failed message through the popup's listener.
 */
package com.obdera.med.safe.user.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteFailListener implements Response.ErrorListener {
    final ReplyOptionsPopup popup;

    DeleteFailListener(ReplyOptionsPopup replyOptionsPopup) {
        this.popup = replyOptionsPopup;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (popup.progressDialog != null && popup.progressDialog.isShowing()) {
            popup.progressDialog.dismiss();
        }
        popup.listener.onMessage("删除失败");

    }


}
