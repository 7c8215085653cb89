/*
 * Contract for turning a raw response string into a typed result, with getType serving as the
 * registry key.
 */
package app.data.parser;

import android.content.Context;

import request.RequestConfig;

/**
 * 转换和解析数据的接口
 * 
 * @param <T>
 *            请求处理的类型
 */
public interface ResponseParser<T> {
	public T parse(Context context, RequestConfig requestPara, String data);
	public String getType();
}
