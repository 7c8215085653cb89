package app.update;

import android.content.DialogInterface;

/**
 * Closes the dialog and then downloads using the owner's version and URL, doing nothing further
 * when no update info is present.
 */
class DownloadClickListener implements DialogInterface.OnClickListener {

    final UpdateDialog owner;

    DownloadClickListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
        if (owner.info == null) return;
        owner.download(owner.info.getVersion(), owner.info.getUrl());
    }

}
