/*
 * Sends runtime events of the IM connection as HTTP requests to a configured report URL: packet
 * decode errors, connect, login and heartbeat timeouts, and login latency, for both the main link
 * ("im") and chat rooms. Public report methods check the enabled flag, look up the server link
 * address and hand off to private send helpers. Those helpers merge common identity parameters
 * with event fields and pass the map to sendReport. sendReport drops the report when the network
 * is down and otherwise passes it to HttpClient, only logging the outcome. A single lazily created
 * instance holds the URL and the flag.
 */
package com.netease.nimlib;

import android.text.TextUtils;

import com.netease.nimlib.config.ServerConfig;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.net.http.client.HttpClient;
import com.netease.nimlib.plugin.interact.IChatRoomInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.util.NetworkUtil;
import com.netease.nimlib.sdk.SDKOptions;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * nim 上报
 */
public class NimRuntimeReporter {

    /**
     * The nested holder delays building the singleton, and with it reading the options, reading
     * the URL and initialising HttpClient, until getInstance is first called. Class initialisation
     * makes that creation happen once.
     */
    public static class InstanceHolder {
        private static final NimRuntimeReporter instance = new NimRuntimeReporter();

        public static NimRuntimeReporter getInstance() {
            return instance;
        }
    }

    public static NimRuntimeReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    private final String reportUrl;
    /**
     * Fixed at construction, and every public entry point returns early when it is false, so
     * options changed later have no effect on this instance.
     */
    private final boolean enabled;

    /**
     * Returns a new map on each call, so the event fields one report adds never carry over into
     * another.
     */
    private Map<String, String> buildCommonParams() {
        Map<String, String> param = new HashMap<>();
        param.put("appkey", NimCore.getAppKey());
        param.put("uid", NimCore.getAccount());
        param.put("os", "aos");
        param.put("session", NimCore.getSessionId());
        return param;
    }

    /**
     * Unlike the timeout reports, this one needs no link address. Zero ids and an empty rawData
     * are left out of the request rather than sent as empty fields.
     */
    public void reportPacketError(int serviceId, int commandId, String rawData) {
        if (!enabled) {
            return;
        }
        Map<String, String> params = buildCommonParams();
        params.put("event", "packet_error");
        if (serviceId != 0) {
            params.put("sid", String.valueOf(serviceId));
        }
        if (commandId != 0) {
            params.put("cid", String.valueOf(commandId));
        }
        if (!TextUtils.isEmpty(rawData)) {
            params.put("desc", rawData);
        }
        sendReport(params, " connection decode error");
    }

    public void reportLoginTimeout() {
        if (!enabled) {
            return;
        }
        // The main link's address comes from LbsManager; when it is empty, sendLoginTimeout sends
        // nothing.
        String linkAddress = LbsManager.getInstance().getLinkAddress();
        sendLoginTimeout("im", linkAddress, null);
    }

    public void reportPingTimeout() {
        if (!enabled) {
            return;
        }
        String linkAddress = LbsManager.getInstance().getLinkAddress();
        sendPingTimeout("im", linkAddress, null);
    }

    private NimRuntimeReporter() {
        SDKOptions options = NimCore.getOptions();
        reportUrl = ServerConfig.getRuntimeReportUrl();
        // Reporting is on when no SDK options are set or they select useNtServer, and only if the
        // report URL is non-empty. For example, options present with useNtServer false disable it
        // even when a URL is configured.
        enabled = (options == null || options.useNtServer) && !TextUtils.isEmpty(reportUrl);
        // HttpClient is initialised here so that sendReport can execute requests on it later.
        HttpClient.getInstance().init(NimCore.getContext());
    }

    public void reportChatRoomLoginTimeout(String roomId) {
        if (!enabled) {
            return;
        }
        // When no chat room interact is registered, the room's link address cannot be found, so
        // the report is dropped silently.
        IChatRoomInteract chatRoomInteract = (IChatRoomInteract) InteractManager.getInstance()
                .getInteract(IChatRoomInteract.class);
        if (chatRoomInteract == null) {
            return;
        }
        String linkAddress = chatRoomInteract.getRoomLinkAddress(roomId);
        sendLoginTimeout("chatroom", linkAddress, roomId);
    }

    public void reportChatRoomPingTimeout(String roomId) {
        if (!enabled) {
            return;
        }
        IChatRoomInteract chatRoomInteract = (IChatRoomInteract) InteractManager.getInstance()
                .getInteract(IChatRoomInteract.class);
        if (chatRoomInteract == null) {
            return;
        }
        String linkAddress = chatRoomInteract.getRoomLinkAddress(roomId);
        sendPingTimeout("chatroom", linkAddress, roomId);
    }

    private void sendLoginTimeout(String type, String linkAddress, String roomId) {
        if (!enabled) {
            return;
        }
        // Without a link address there is no server to name, so nothing is sent.
        if (TextUtils.isEmpty(linkAddress)) {
            return;
        }
        Map<String, String> params = buildCommonParams();
        params.put("event", "login_timeout");
        params.put("type", type);
        params.put("server", linkAddress);
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }
        // The second argument only feeds the log line in sendReport's callback, not the request.
        sendReport(params, type + " login timeout");
    }

    private void sendPingTimeout(String type, String linkAddress, String roomId) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(linkAddress)) {
            return;
        }
        Map<String, String> params = buildCommonParams();
        params.put("event", "ping_timeout");
        params.put("type", type);
        params.put("server", linkAddress);
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }
        sendReport(params, type + " heart beat timeout");
    }

    public void reportConnectTimeout() {
        if (!enabled) {
            return;
        }
        String linkAddress = LbsManager.getInstance().getLinkAddress();
        sendConnectTimeout("im", linkAddress, null);
    }

    public void reportChatRoomConnectTimeout(String roomId) {
        if (!enabled) {
            return;
        }
        IChatRoomInteract chatRoomInteract = (IChatRoomInteract) InteractManager.getInstance()
                .getInteract(IChatRoomInteract.class);
        if (chatRoomInteract == null) {
            return;
        }
        String linkAddress = chatRoomInteract.getRoomLinkAddress(roomId);
        sendConnectTimeout("chatroom", linkAddress, roomId);
    }

    private void sendConnectTimeout(String type, String linkAddress, String roomId) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(linkAddress)) {
            return;
        }
        Map<String, String> params = buildCommonParams();
        params.put("event", "connect_timeout");
        params.put("type", type);
        params.put("server", linkAddress);
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }
        sendReport(params, type + " connection timeout");
    }

    public void reportLoginLatency(long timeCost) {
        if (!enabled) {
            return;
        }
        String linkAddress = LbsManager.getInstance().getLinkAddress();
        sendLoginLatency("im", linkAddress, timeCost, null);
    }

    public void reportChatRoomLoginLatency(long timeCost, String roomId) {
        if (!enabled) {
            return;
        }
        IChatRoomInteract chatRoomInteract = (IChatRoomInteract) InteractManager.getInstance()
                .getInteract(IChatRoomInteract.class);
        if (chatRoomInteract == null) {
            return;
        }
        String linkAddress = chatRoomInteract.getRoomLinkAddress(roomId);
        sendLoginLatency("chatroom", linkAddress, timeCost, roomId);
    }

    private void sendLoginLatency(String type, String linkAddress, long timeCost, String roomId) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(linkAddress)) {
            return;
        }
        // For reportChatRoomLoginLatency(350, "r1") with an address found, the request carries
        // appkey, uid, os=aos, session, event=login_latency, type=chatroom, server,
        // login_latency_value=350 and room=r1. The log prefix reads "report chatroom login latency
        // 350 ".
        Map<String, String> params = buildCommonParams();
        params.put("event", "login_latency");
        params.put("type", type);
        params.put("server", linkAddress);
        params.put("login_latency_value", String.valueOf(timeCost));
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }
        sendReport(params, type + " login latency " + timeCost);
    }

    private void sendReport(Map<String, String> params, final String event) {
        // 如果没有网络，不上报
        if (!NetworkUtil.isNetworkAvailable(NimCore.getContext())) {
            NimLog.warn("unable to report nim runtime exception, as network is unavailable!");
            return;
        }
        // Results reach only this callback, which logs them; nothing is retried or returned to the
        // caller.
        HttpClient.getInstance().execute(reportUrl, params, new HttpClient.Callback() {
            @Override
            public void onResponse(String url, int code, Throwable e) {
                String prefix = "report " + event + " ";
                // Only HTTP 200 counts as success. Any other code is logged as a failure, together
                // with the exception message when one is present.
                if (code == HttpURLConnection.HTTP_OK) {
                    NimLog.info(prefix + "success!");
                } else {
                    String error = e == null ? null : e.getMessage();
                    NimLog.info(prefix + "failed, code=" + code + ", e=" + error);
                }
            }
        });
    }
}
