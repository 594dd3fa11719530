/*
 * Plugs the mix push module into the SDK. It maps the public MixPushService interface to its
 * implementation, initializes MixPushController, stores the mix push config taken from the SDK
 * options, and registers MixPushInteract with InteractManager so other modules can reach the
 * controller. It contributes no protocol handlers and parses no attachments.
 */
package com.netease.nimlib.mixpush.plugin;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.biz.handler.PluginHandler;
import com.netease.nimlib.biz.request.PluginType;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.MixPushController;
import com.netease.nimlib.mixpush.MixPushManager;
import com.netease.nimlib.mixpush.service.MixPushServiceImpl;
import com.netease.nimlib.plugin.NimPlugin;
import com.netease.nimlib.plugin.PluginAnnotation;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.service.PluginService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@PluginAnnotation
public class Plugin implements NimPlugin {
    @Override
    public Map<Class<?>, Class<? extends PluginService>> getServices() {

        // Sized for the single entry it holds.
        HashMap<Class<?>, Class<? extends PluginService>> map = new HashMap<>(1);
        map.put(MixPushService.class, MixPushServiceImpl.class);
        return map;
    }

    @Override
    public Map<Class<? extends PluginType>, PluginHandler> getHandlers() {
        // An empty map means this plugin adds no request handlers.
        return new HashMap<>();
    }

    @Override
    public MsgAttachment parseAttachment(int type, JSONObject json) {
        // Returns null for every type and JSON input.
        return null;
    }

    @Override
    public void onInit(Context ctx) {
        MixPushController.init();
    }

    @Override
    public void onSetup(Context ctx) {
        // MixPushInteract.getToken later reads this config back through MixPushManager.getConfig.
        MixPushManager.setConfig(NimCore.getOptions().mixPushConfig);
    }

    @Override
    public void onInteractInit(Context ctx) {
        // Registers the implementation class rather than an instance, keyed by the interface that
        // callers ask for.
        InteractManager.getInstance().register(IMixPushInteract.class, MixPushInteract.class);
        NimLog.plugin("PluginInteractManager add MixPushInteract");
    }

}
