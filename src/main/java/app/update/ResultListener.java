package app.update;

import shake.StringsListener;

/**
 * Ignores the received strings and only asks the owning dialog to show the update prompt.
 */
class ResultListener implements StringsListener {
    final UpdateDialog owner;

    ResultListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void receive(String... results) {
        owner.showUpdate();
    }
}
