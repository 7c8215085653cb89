package app.update;

import app.callback.OnErrorCallback;

/**
 * Passes errors on to the update dialog.
 */
class ErrorListener implements OnErrorCallback {

    final UpdateDialog owner;

    ErrorListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String error) {
        owner.handle(error);
    }

}
