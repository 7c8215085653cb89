/*
 * Network task for the phone-info upload. It keeps the uploader, the request URL, the
 * ApiRequestBuilder and the request type, which the PhoneInfoRequest it creates reads through its
 * owner field.
 */
package com.obdera.frame.analysis;

import shake.Request;
import request.Deliverable;
import request.NetworkTask;
import app.request.RequestType;
import app.store.ApiRequestBuilder;

class PhoneInfoTask extends NetworkTask<String> {

    final PhoneInfoUploader uploader;
    final String phoneInfoData;
    final ApiRequestBuilder cacheHelper;
    final RequestType requestType;

    PhoneInfoTask(PhoneInfoUploader uploader, Request request, String data, ApiRequestBuilder cacheHelper, RequestType requestType) {
        super(request);
        this.uploader = uploader;
        this.phoneInfoData = data;
        this.cacheHelper = cacheHelper;
        this.requestType = requestType;
    }

    @Override
    protected Deliverable<String> createResponse() {
        // Method 1 is Volley's POST. phoneInfoData is passed as the URL, and this task serves as
        // both the error and the success listener.
        return new PhoneInfoRequest(this, 1, uploader.context, phoneInfoData, this, this);
    }
}
