package com.obdera.med.safe.callback;

/**
 * 回调接口
 */
public interface Callback<T> {
}
