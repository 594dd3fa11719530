package com.netease.nimlib.sdk.msg.attachment;

/** Stand-in for the IM SDK's message attachment: the app's custom attachments implement it. */
public interface MsgAttachment {
    String toJson(boolean send);
}
