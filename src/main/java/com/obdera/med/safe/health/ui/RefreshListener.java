/*
 * Volley error listener that, when a request fails, has its MyMowaseceActivity run
 * updateTextColors.
 */
package com.obdera.med.safe.health.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;


class RefreshListener implements Response.ErrorListener {
    final MyMowaseceActivity activity;

    RefreshListener(MyMowaseceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.updateTextColors();
    }
}
