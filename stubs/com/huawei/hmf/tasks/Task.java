package com.huawei.hmf.tasks;

/** Stand-in for the Huawei SDK's asynchronous task result. */
public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract Exception getException();
}
