package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.UUID;

/** Stand-in for the IM SDK's message factory. The sender is filled in when the message is sent or saved. */
public class MessageBuilder {

    private static IMMessage init(IMMessage msg, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        msg.uuid = UUID.randomUUID().toString();
        msg.sessionId = sessionId;
        msg.sessionType = sessionType;
        msg.msgType = msgType;
        msg.time = System.currentTimeMillis();
        return msg;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage msg = init(new IMMessage(), sessionId, sessionType, MsgTypeEnum.text);
        msg.content = text;
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        IMMessage msg = init(new IMMessage(), sessionId, sessionType, MsgTypeEnum.image);
        ImageAttachment image = new ImageAttachment();
        image.path = file.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.path, bounds);
        image.width = Math.max(bounds.outWidth, 0);
        image.height = Math.max(bounds.outHeight, 0);
        msg.attachment = image;
        return msg;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return init(new IMMessage(), sessionId, sessionType, MsgTypeEnum.tip);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        IMMessage msg = init(new IMMessage(), sessionId, sessionType, MsgTypeEnum.custom);
        msg.attachment = attachment;
        return msg;
    }

    /** An anchor for history queries: a message of the session at the given time, never stored. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessage msg = init(new IMMessage(), sessionId, sessionType, MsgTypeEnum.text);
        msg.time = time;
        return msg;
    }

    /** A new message to another session with the same type, content and attachment. */
    public static IMMessage createForwardMessage(IMMessage source, String sessionId, SessionTypeEnum sessionType) {
        IMMessage msg = init(new IMMessage(), sessionId, sessionType, source.msgType);
        msg.content = source.content;
        msg.attachment = source.attachment;
        msg.config = source.config;
        msg.pushContent = source.pushContent;
        msg.pushPayload = source.pushPayload;
        return msg;
    }
}
