package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the IM SDK's session types, with the numbers push payloads carry. */
public enum SessionTypeEnum {
    None(-1), P2P(0), ChatRoom(1);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return None;
    }
}
