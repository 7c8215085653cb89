package com.obdera.med.safe.net.loader;

import android.os.Message;

import c.a.a.s.b_2;
import app.error.x;
import com.obdera.med.safe.health.entity.HealthInfo;

import java.util.ArrayList;

/**
 * Delivers an empty result when the discovery request fails.
 */
class DiscoveryErrorListener implements b_2 {
    final DiscoveryLoader loader;

    DiscoveryErrorListener(DiscoveryLoader owner) {
        this.loader = owner;
    }

    @Override
    public void a(x error) {
        Message msg = new Message();
        // Sends the same what = -1 with an empty list as a parse failure, so the two cannot be
        // told apart.
        msg.what = -1;
        msg.obj = new ArrayList<HealthInfo>();
        loader.callback.deliver(msg);

    }
}
