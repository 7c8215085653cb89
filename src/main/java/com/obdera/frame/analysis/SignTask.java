/*
 * Network task for the signature check. It holds the manager, the URL and the ApiRequestBuilder,
 * which SignRequest reads through its owner field.
 */
package com.obdera.frame.analysis;

import shake.Request;
import request.Deliverable;
import request.NetworkTask;
import app.store.ApiRequestBuilder;

class SignTask extends NetworkTask<String> {

    final SignManager manager;
    final String signData;
    final ApiRequestBuilder cacheHelper;

    SignTask(SignManager signManager, Request request, String data, ApiRequestBuilder cacheHelper) {
        super(request);
        this.manager = signManager;
        this.signData = data;
        this.cacheHelper = cacheHelper;
    }

    @Override
    protected Deliverable<String> createResponse() {
        // Method 1 is Volley's POST. signData is the URL, and this task serves as both the error
        // and the success listener.
        return new SignRequest(this, 1, manager.context, signData, this, this);
    }
}
