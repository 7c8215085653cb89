/*
 * Click listener that finishes MenutualDisaseInfoActivity whenever its view is tapped.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;

class InfoBackClickListener implements View.OnClickListener {
    final MenutualDisaseInfoActivity activity;

    InfoBackClickListener(MenutualDisaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
