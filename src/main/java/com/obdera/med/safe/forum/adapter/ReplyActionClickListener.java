/*
 * Forwards a click on a reply row's action view to the adapter's OnItemActionListener, with the
 * row position fixed when the listener was created. When no listener is set, the click is dropped.
 */
package com.obdera.med.safe.forum.adapter;

import android.view.View;

class ReplyActionClickListener implements View.OnClickListener {
    final ReplyDetailAdapter adapter;
    final int position;

    ReplyActionClickListener(ReplyDetailAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (adapter.itemActionListener != null) {
            // Passes the clicked action view, which belongs to the clicked row.
            adapter.itemActionListener.onItemViewClick(
                    position,
                    view);
        }
    }
}
