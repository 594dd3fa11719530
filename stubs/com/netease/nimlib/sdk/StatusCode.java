package com.netease.nimlib.sdk;

/** Stand-in for the IM SDK's online status of a client. */
public enum StatusCode {
    UNLOGIN,
    LOGINED,
    /** the server put the account off line */
    KICKOUT,
    /** the same account logged in on another client */
    KICK_BY_OTHER_CLIENT,
    /** the account is banned */
    FORBIDDEN
}
