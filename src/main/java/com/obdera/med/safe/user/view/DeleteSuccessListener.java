/*
 * Volley success callback for the reply delete request. A status of "1" passes the popup's
 * replyItem to the listener, and any other status sends a failure message.
 */
package com.obdera.med.safe.user.view;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;

class DeleteSuccessListener implements Response.Listener<ResponseData> {
    final ReplyOptionsPopup popup;

    DeleteSuccessListener(ReplyOptionsPopup replyOptionsPopup) {
        this.popup = replyOptionsPopup;

    }

    @Override
    public void onResponse(ResponseData response) {
        if (response != null) {
            if (response != null
                    && String.valueOf(response.getStatus()).equals("1")) {

                if (popup.listener != null) {
                    popup.listener.onReplySelected(popup.replyItem);
                }

            } else {
                popup.listener.onMessage("回帖删除失败");
            }
            // This block is skipped on a null response, so the dialog is closed only once a
            // response body arrives.
            if (popup.progressDialog != null && popup.progressDialog.isShowing()) {
                popup.progressDialog.dismiss();
            }
        }
    }
}
