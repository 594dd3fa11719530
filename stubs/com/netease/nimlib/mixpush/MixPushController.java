package com.netease.nimlib.mixpush;

import com.netease.nimlib.ipc.message.IpcMessage;

/** Stand-in for the IM SDK's push controller: started by the push plugin; reset forgets the tokens. */
public class MixPushController {
    private static volatile boolean enabled;

    public static void init() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void reset() {
        MixPushTokenHelper.clear();
    }

    /** Tokens reach the dispatcher as the vendors report them; there is no push server to update here. */
    public static void update() {
    }

    /** Everything runs in one process here, so no messages come from another one. */
    public static void onIpcMessage(IpcMessage msg) {
    }
}
