package com.obdera.frame.analysis;

import android.content.Context;

import request.ContextRequest;
import app.data.parser.ParserFactory;
import app.request.RequestType;
import app.error.s;
import app.error.x;

import java.util.Map;

class SignRequest extends ContextRequest<String> {

    final SignTask owner;

    SignRequest(SignTask task, int method, Context context, String url, s.b_2 errorListener, s.c_2 listener) {
        super(method, context, url, errorListener, listener);
        this.owner = task;
    }

    @Override
    protected s<String> a(c.a.a.k response) {
        String jsonString;
        try {
            // Parse failures are turned into an error response, so a null or bad body does not
            // throw.
            jsonString = (String) ParserFactory.getInstance().getParser("NO_TYPE").parse(owner.manager.context, null, decodeBody(response));
        } catch (Exception e) {
            e.printStackTrace();
            return s.a(new x());
        }
        return s.a(jsonString, com.android.volley.toolbox.g.a(response));
    }

    @Override
    protected Map<String, String> i() throws c.a.a.a_2 {
        // Parameters are always built for REQUEST_CHECKSIGN, whatever the task's request.
        return owner.cacheHelper.buildCommonParams(RequestType.REQUEST_CHECKSIGN);
    }
}
