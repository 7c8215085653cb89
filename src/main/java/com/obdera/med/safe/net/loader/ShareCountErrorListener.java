package com.obdera.med.safe.net.loader;

import app.error.x;

class ShareCountErrorListener implements c.a.a.s.b_2 {
    final NewsCountFetcher owner;
    ShareCountErrorListener(NewsCountFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void a(x error) {

    }
}
