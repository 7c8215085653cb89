/*
 * Volley error listener for the category request; on any error it passes null to the loader, which
 * reports code -1.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.VolleyError;
import com.android.volley.Response;


class CategoryErrorListener implements Response.ErrorListener {
    final CategoryLoader owner;

    CategoryErrorListener(CategoryLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.deliverResult(null);
    }
}
