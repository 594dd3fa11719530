package com.netease.nimlib.plugin;

import android.content.Context;

import com.netease.nimlib.biz.handler.PluginHandler;
import com.netease.nimlib.biz.request.PluginType;
import com.netease.nimlib.service.PluginService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the IM SDK's plugin contract: the services a plugin serves (NIMClient.getService finds
 * them) and its start steps (NIMClient.init runs them).
 */
public interface NimPlugin {
    Map<Class<?>, Class<? extends PluginService>> getServices();

    Map<Class<? extends PluginType>, PluginHandler> getHandlers();

    MsgAttachment parseAttachment(int type, JSONObject json);

    void onInit(Context context);

    void onSetup(Context context);

    void onInteractInit(Context context);
}
