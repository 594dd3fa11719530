package com.meizu.cloud.pushsdk.handler;

/** Stand-in for the Meizu push SDK's notification message: the app's own content string. */
public class MzPushMessage {
    private final String selfDefineContentString;

    public MzPushMessage(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
