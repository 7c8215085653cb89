/*
 * Fallback parser, registered under NO_TYPE, that returns the response string unchanged.
 */
package app.data.parser;

import android.content.Context;

import request.RequestConfig;

/**
 * 默认解析器，不做任何修改
 */
public class DefaultParser implements ResponseParser {

	@Override
	public Object parse(Context context, RequestConfig requestPara, String data) {
		// The passThrough result is discarded; parse returns data itself.
		passThrough(context, requestPara, data);
		return data;
	}

	@Override
	public String getType() {
		return "NO_TYPE";
	}

	public String passThrough(Context context, RequestConfig requestPara, String data){
		return data;
	}

}
