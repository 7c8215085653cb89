/*
 * Forwards each error string to the owning dialog's handle method without changing it.
 */
package app.update;

/**
 * Passes errors on to the update dialog.
 */
class ErrorListener implements shake.ErrorListener {

    final UpdateDialog owner;

    ErrorListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String error) {
        owner.handle(error);
    }

}
