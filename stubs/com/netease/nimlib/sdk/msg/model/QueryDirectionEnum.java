package com.netease.nimlib.sdk.msg.model;

/** Stand-in for the IM SDK's history query direction. */
public enum QueryDirectionEnum {
    QUERY_OLD
}
