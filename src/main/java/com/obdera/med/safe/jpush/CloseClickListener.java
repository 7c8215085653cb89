/*
 * Closes the WebActivity passed to the constructor by calling its finish on each click.
 */
package com.obdera.med.safe.jpush;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final WebActivity activity;

    CloseClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
