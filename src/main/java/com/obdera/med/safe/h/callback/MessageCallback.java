/*
 * Single-method callback through which the request classes hand their shared Message to whoever
 * started the request.
 */
package com.obdera.med.safe.h.callback;

import android.os.Message;

public abstract interface MessageCallback
{
  public abstract void handle(Message msg);
}
