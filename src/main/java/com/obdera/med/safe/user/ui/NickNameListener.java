/*
 * Turns a Volley request error into message 5 on ModifyNickNameActivity's handler, so the failure
 * is dealt with there and not in this callback.
 */
package com.obdera.med.safe.user.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;


class NickNameListener implements Response.ErrorListener {

    final ModifyNickNameActivity activity;

    NickNameListener(ModifyNickNameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        activity.mHandler.sendEmptyMessage(5);
    }
}
