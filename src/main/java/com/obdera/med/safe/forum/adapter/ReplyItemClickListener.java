/*
 * Reports a tap on a reply row's click area to the adapter's OnItemActionListener as onItemClick,
 * with the position captured at creation. When no listener is set, nothing happens.
 */
package com.obdera.med.safe.forum.adapter;

import android.view.View;

class ReplyItemClickListener implements View.OnClickListener {
    final ReplyDetailAdapter adapter;
    final int position;

    ReplyItemClickListener(ReplyDetailAdapter adapter,
            int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (adapter.itemActionListener != null) {
            adapter.itemActionListener
                    .onItemClick(position);
        }
    }
}
