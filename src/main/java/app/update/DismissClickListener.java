/*
 * Closes the update dialog and then calls the owner's exit, in that order.
 */
package app.update;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final UpdateDialog owner;

    DismissClickListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
        owner.exit();
    }

}
