/*
 * Turns the discovery stream into one message for the loader's callback: parseDiscovery builds a
 * ResponseData, and its data and status pick the code. Code -1 means nothing was parsed, 1 means a
 * non-empty list with status 1, and 2 means a response that parsed but was empty or had another
 * status. Only code 1 records the response msg as the safe-data time in AppPreferences.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Response;
import android.content.Context;
import android.os.Message;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.health.entity.HealthInfo;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Parses the discovery response and delivers the result.
 */
class DiscoverySuccessListener implements Response.Listener<InputStream> {
    final DiscoveryLoader loader;
    final Context context;

    DiscoverySuccessListener(DiscoveryLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void onResponse(InputStream inputStream) {
        ResponseData result = loader.parseDiscovery(inputStream, context);
        Message msg = new Message();
        ArrayList<HealthInfo> discoveries = null;
        if (result == null) {
            discoveries = new ArrayList<HealthInfo>();
            msg.what = -1;
            msg.obj = discoveries;
        } else {
            discoveries = (ArrayList<HealthInfo>) result.getData();
            int status = result.getStatus();
            // pendingTag is overwritten before the status check, so it changes even when the
            // result ends up as code 2.
            loader.pendingTag = result.getMsg();
            if (discoveries == null) {
                discoveries = new ArrayList<HealthInfo>();
                msg.what = -1;
                msg.obj = discoveries;
            } else if (discoveries.size() > 0 && status == 1) {
                msg.what = 1;
                msg.obj = discoveries;
                // Because the time is stored only here, an empty or rejected update leaves the
                // previous timestamp in place.
                AppPreferences.getInstance().setSafeDataTime(loader.pendingTag);
            } else {
                discoveries = new ArrayList<HealthInfo>();
                msg.what = 2;
                msg.obj = discoveries;
            }
        }

        loader.callback.deliver(msg);
    }
}
