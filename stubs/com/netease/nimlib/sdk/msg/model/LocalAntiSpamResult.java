package com.netease.nimlib.sdk.msg.model;

/** Stand-in for the IM SDK's local word-filter answer: 0 pass, 1 replaced (content filtered), 2 blocked. */
public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
