/*
 * Volley success listener for the category request; it hands the JSON reply to the loader for
 * parsing and delivery.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.Response;
import org.json.JSONObject;

class CategoryListener implements Response.Listener<JSONObject> {
    final CategoryLoader owner;

    CategoryListener(CategoryLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.deliverResult(response);
    }
}
