package com.obdera.med.safe.net.loader;

import app.error.x;

class CategoryErrorListener implements c.a.a.s.b_2 {
    final CategoryLoader owner;

    CategoryErrorListener(CategoryLoader owner) {
        this.owner = owner;
    }

    @Override
    public void a(x error) {
        owner.deliverResult(null);
    }
}
