/*
 * When a discovery request fails, this sends the loader's callback a message with what -1 and an
 * empty HealthInfo list. DiscoverySuccessListener uses the same code for an unparseable response,
 * so receivers never get a null list from either path.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.os.Message;

import com.obdera.med.safe.health.entity.HealthInfo;

import java.util.ArrayList;

/**
 * Delivers an empty result when the discovery request fails.
 */
class DiscoveryErrorListener implements Response.ErrorListener {
    final DiscoveryLoader loader;

    DiscoveryErrorListener(DiscoveryLoader owner) {
        this.loader = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = new ArrayList<HealthInfo>();
        loader.callback.deliver(msg);

    }
}
