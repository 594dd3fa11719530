package com.netease.nimlib.plugin.interact;

import com.netease.nimlib.ipc.message.IpcMessage;

/** Stand-in for the IM SDK's access to the push plugin. */
public interface IMixPushInteract {
    boolean isEnabled();

    void reset();

    void update();

    void onIpcMessage(IpcMessage msg);

    String getToken();
}
