/*
 * Exposes the mix push controller through the IMixPushInteract interface, forwarding each call to
 * a static MixPushController method. getToken instead reads the token using the config held by
 * MixPushManager, which Plugin.onSetup assigns.
 */
package com.netease.nimlib.mixpush.plugin;

import com.netease.nimlib.ipc.message.IpcMessage;
import com.netease.nimlib.mixpush.MixPushController;
import com.netease.nimlib.mixpush.MixPushManager;
import com.netease.nimlib.mixpush.MixPushTokenHelper;
import com.netease.nimlib.plugin.interact.IMixPushInteract;

public class MixPushInteract implements IMixPushInteract {

    @Override
    public boolean isEnabled() {
        return MixPushController.isEnabled();
    }

    @Override
    public void reset() {
        MixPushController.reset();
    }

    @Override
    public void update() {
        MixPushController.update();
    }

    @Override
    public void onIpcMessage(IpcMessage msg) {
        MixPushController.onIpcMessage(msg);
    }

    @Override
    public String getToken() {
        // The token lookup depends on the config stored by MixPushManager.setConfig in
        // Plugin.onSetup.
        return MixPushTokenHelper.getToken(MixPushManager.getConfig());
    }

}
