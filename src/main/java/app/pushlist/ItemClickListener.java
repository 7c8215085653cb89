/*
 * Forwards a click on a row's view to the adapter's position listener, passing the row position
 * that was fixed when this listener was built.
 */
package app.pushlist;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MessageAdapter owner;
    final int position;

    ItemClickListener(MessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onPositionClick(position);
    }
}
