package com.netease.nimlib.sdk;

/** Stand-in for the IM SDK's pending result: the callback gets the outcome on the main thread. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
