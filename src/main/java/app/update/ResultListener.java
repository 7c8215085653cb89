package app.update;

import app.callback.OnResultCallback;

class ResultListener implements OnResultCallback {
    final UpdateDialog owner;

    ResultListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String... results) {
        owner.showUpdate();
    }
}
