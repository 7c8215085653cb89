package com.obdera.frame.analysis;

import android.content.Context;

import request.ContextRequest;
import app.data.parser.ParserFactory;
import app.error.s;
import app.error.x;

import java.util.Map;

class PhoneInfoRequest extends ContextRequest<String> {

    final PhoneInfoTask owner;

    PhoneInfoRequest(PhoneInfoTask task, int method, Context context, String url, s.b_2 errorListener, s.c_2 listener) {
        super(method, context, url, errorListener, listener);
        this.owner = task;
    }

    @Override
    protected s<String> a(c.a.a.k response) {
        String jsonString;
        try {
            // The body is handed to the "NO_TYPE" parser and the result is cast to String; any
            // exception, including a failed cast, is reported as an error response instead of
            // escaping.
            jsonString = (String) ParserFactory.getInstance().getParser("NO_TYPE").parse(owner.uploader.context, null, decodeBody(response));
        } catch (Exception e) {
            e.printStackTrace();
            return s.a(new x());
        }
        return s.a(jsonString, com.android.volley.toolbox.g.a(response));
    }

    @Override
    protected Map<String, String> i() throws c.a.a.a_2 {
        // Request parameters come from the task's builder, keyed by the task's request type.
        return owner.cacheHelper.buildCommonParams(owner.requestType);
    }
}
