package com.obdera.med.safe.net.loader;

import org.json.JSONObject;

class CategoryListener implements c.a.a.s.c_2<JSONObject> {
    final CategoryLoader owner;

    CategoryListener(CategoryLoader owner) {
        this.owner = owner;
    }

    @Override
    public void a(JSONObject response) {
        owner.deliverResult(response);
    }
}
