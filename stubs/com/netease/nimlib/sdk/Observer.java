package com.netease.nimlib.sdk;

/** Stand-in for the IM SDK's event observer: the stand-in calls onEvent on the main thread. */
public interface Observer<T> {
    void onEvent(T t);
}
