/*
 * Long-press listener for the ControlSafeActivity list that acts on nothing: returning false
 * reports the press as not consumed, so the list's default long-press handling still runs.
 */
package com.obdera.med.safe.health.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表条目长按监听
 */
class ControlSafeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ControlSafeActivity activity;

    ControlSafeItemLongClickListener(ControlSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        return false;
    }
}
