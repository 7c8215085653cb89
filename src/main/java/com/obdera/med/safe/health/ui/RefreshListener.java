package com.obdera.med.safe.health.ui;

import c.a.a.s.b_2;
import app.error.x;

/**
 * Callback whose method a repaints the activity's text colours, whatever error it is given.
 */
class RefreshListener implements b_2 {
    final MyMowaseceActivity activity;

    RefreshListener(MyMowaseceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(x error) {
        // The error value is never inspected, so every call leads to the same update.
        this.activity.updateTextColors();
    }
}
