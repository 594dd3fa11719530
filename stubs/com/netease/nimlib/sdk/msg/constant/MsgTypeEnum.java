package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the IM SDK's message types. The app reads ordinals (1 text, 2 image, 9 tip), so the
 * reserved constants only hold those places.
 */
public enum MsgTypeEnum {
    custom, text, image, notification, reserved4, reserved5, reserved6, reserved7, reserved8, tip
}
