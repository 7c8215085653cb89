/*
 * Volley error listener for the share-count request; it holds the fetcher but takes no action on
 * an error.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.VolleyError;
import com.android.volley.Response;


class ShareCountErrorListener implements Response.ErrorListener {
    final NewsCountFetcher owner;
    ShareCountErrorListener(NewsCountFetcher owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
