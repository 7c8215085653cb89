/*
 * Passes the click on to the activity's goBackOrFinish method.
 */
package com.obdera.med.safe.app.ui;

import android.view.View;

class PremissionRetryListener implements View.OnClickListener {
	
	final PremissionWebViewActivity activity;

    PremissionRetryListener(PremissionWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goBackOrFinish();
    }
}
