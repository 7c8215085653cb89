/*
 * A click handler that forwards every click to the panel's listener by calling onAction, whichever
 * view was clicked.
 */
package com.obdera.med.safe.health.view;

import android.view.View;

class PanelCloseListener implements View.OnClickListener {
    final ActionPopupView panel;

    PanelCloseListener(ActionPopupView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.listener.onAction();
    }
}
