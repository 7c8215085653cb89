/*
 * Shows the share count that msg.obj carries as a string in emptyText, followed by a fixed suffix;
 * only msg.what 1 is handled, and other messages are ignored.
 */
package com.obdera.med.safe.health.ui;

import android.os.Message;

import com.obdera.med.safe.ui.nav.MessageCallback;

class TestInfoShareHandler implements MessageCallback {
    final TestInfoResultActivity activity;

    TestInfoShareHandler(TestInfoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void deliver(Message msg) {
        switch (msg.what) {
            case 1:
                String num = (String) msg.obj;
                activity.emptyText.setText(num + "人分享过");
                break;
        }
    }
}
