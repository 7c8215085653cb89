package com.obdera.med.safe.user.ui;

import c.a.a.s.b_2;
import app.error.x;

/**
 * Reports any error from the nickname request to the activity's handler as message 5; the error
 * itself is not inspected.
 */
class NickNameListener implements b_2 {

    final ModifyNickNameActivity activity;

    NickNameListener(ModifyNickNameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(x error) {
        activity.mHandler.sendEmptyMessage(5);
    }
}
