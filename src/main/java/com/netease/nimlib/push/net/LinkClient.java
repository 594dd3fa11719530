/*
 * Maintains one client link to a server address, with its state kept in an AtomicInteger: 0 idle,
 * 1 connecting, 2 socket connected, 3 after the LbsRequest callback completes. connect moves 0 to
 * 1, starts the LbsRequest and begins an asynchronous connect; the connect listener then either
 * adopts the channel and reports 2, or tears the link down. The channel pipeline decodes and
 * encodes packets, hands packets from the current channel to the StateListener and feeds the
 * keep-alive. Keep-alive timeouts, socket errors and channel inactivity all end in onDisconnect
 * and closeLink, which swap out channel and pendingConnect under the object lock so late events
 * from an old channel are ignored.
 */
package com.netease.nimlib.push.net;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimRuntimeReporter;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.ipc.packet.IpcPacket;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.sdk.core.Logger;
import com.netease.nimlib.net.transport.Bootstrap;
import com.netease.nimlib.net.transport.channel.Channel;
import com.netease.nimlib.net.transport.channel.ChannelException;
import com.netease.nimlib.net.transport.channel.ChannelFuture;
import com.netease.nimlib.net.transport.channel.ChannelFutureListener;
import com.netease.nimlib.net.transport.channel.ChannelInitializer;
import com.netease.nimlib.net.transport.channel.ChannelPipeline;
import com.netease.nimlib.net.transport.codec.CodecException;
import com.netease.nimlib.net.transport.handler.LinkHandler;
import com.netease.nimlib.push.net.codec.PacketDecoder;
import com.netease.nimlib.push.net.codec.PacketEncoder;
import com.netease.nimlib.push.net.lbs.ServerAddress;
import com.netease.nimlib.push.packet.pack.UnpackException;
import com.netease.nimlib.push.protocol.request.HeartbeatRequest;

import java.net.SocketException;
import java.nio.channels.UnresolvedAddressException;
import java.util.concurrent.atomic.AtomicInteger;

public class LinkClient {

    private String linkTag = null;
    private KeepAlive keepAlive;
    /**
     * isConnected accepts both 2 and 3, so sending works before and after the LbsRequest
     * completes.
     */
    private AtomicInteger state;
    private StateListener listener;
    private String appKey = null;
    private LbsRequest lbsRequest;
    private Bootstrap bootstrap;
    /**
     * Handler callbacks compare their own channel with this field to drop events from a link that
     * has already been replaced.
     */
    private Channel channel;
    /**
     * Connect attempt still in progress; closeLink cancels it.
     */
    private ChannelFuture pendingConnect;

    /**
     * Kept as a single instance so closeLink can remove exactly this listener from a pending
     * future.
     */
    private ChannelFutureListener connectListener = new ChannelFutureListener() {

        @Override
        public void operationComplete(ChannelFuture future) {
            onConnectCompleted(future);
        }
    };

    public LinkClient(StateListener listener, String linkTag, String appKey) {
        this.state = new AtomicInteger(0);
        this.listener = listener;
        this.linkTag = linkTag;
        this.appKey = appKey;
        initBootstrap();
        // A null linkTag selects the default keep-alive, which reports a plain ping timeout; any
        // tag selects the chat room variant, which reports the timeout with that tag.
        if (linkTag == null) {
            keepAlive = new DefaultKeepAlive() {
                @Override
                public void sendHeartbeat() {
                    // sendMessage writes nothing unless the state is 2 or 3, so heartbeats only
                    // reach a live link.
                    LinkClient.this.sendMessage(new HeartbeatRequest());
                }

                @Override
                public void onTimeout() {
                    logMessage("keep alive on timeout");
                    onDisconnect();
                    NimRuntimeReporter.getInstance().reportPingTimeout();
                }
            };
        } else {
            keepAlive = new ChatRoomKeepAlive() {
                @Override
                public void sendHeartbeat() {
                    LinkClient.this.sendMessage(new HeartbeatRequest());
                }

                @Override
                public void onTimeout() {
                    logMessage("keep alive on timeout");
                    onDisconnect();
                    NimRuntimeReporter.getInstance().reportChatRoomPingTimeout(linkTag);
                }
            };
        }
    }

    private void notifyConnected() {
        if (this.listener != null) {
            listener.onStateChanged(2);
        }
    }

    private void initBootstrap() {
        // Shutting down any previous bootstrap lets this method be called again to replace it, as
        // the unpack-error path does.
        releaseBootstrap();

        final int timeout = NimCore.getOptions().getConnectTimeout();
        bootstrap = new Bootstrap();
        bootstrap
                .option(1, Boolean.TRUE)
                .connectTimeout(timeout)
                .option(4098, Integer.valueOf(65536));
        // Each new channel gets its own decoder, encoder and handler, built with the lbsRequest in
        // place when the channel is initialised; connectToServer sets that field before
        // connecting.
        bootstrap.handler(new ChannelInitializer() {
            @Override
            public void initChannel(ChannelPipeline pipeline) {
                // initialize channel pipeline.
                pipeline.addLast("decoder", new PacketDecoder(lbsRequest));
                pipeline.addLast("encoder", new PacketEncoder(lbsRequest));
                pipeline.addLast("handler", createLinkHandler());
            }
        });
    }

    private LinkHandler createLinkHandler() {
        return new LinkHandler() {

            @Override
            public void channelExceptionCaught(Throwable cause) {
                // An exception is dropped only when a current channel exists and differs; while
                // channel is still null, as during connecting, it is handled.
                if (context.channel() != channel && channel != null) {
                    Logger.info("net", "on link channel exception, but not current one, cause: " + cause);
                    return; // when not current channel, ignore!
                }
                Logger.error("core", "network exception caught: " + cause);
                cause.printStackTrace();
                // Only socket or unresolved-address errors, and codec errors caused by an unpack
                // failure, close the link; every other exception is just logged. The unpack case
                // also rebuilds the bootstrap.
                if (cause instanceof SocketException || cause instanceof UnresolvedAddressException) {
                    logMessage(String.format("on link channel throw socket exception %s, on disconnected", cause));
                    onDisconnect();
                } else if (cause instanceof CodecException && cause.getCause() instanceof UnpackException) {
                    logMessage(String.format("on link channel throw unpack exception %s, on disconnected and setup netty", cause));
                    onDisconnect();
                    initBootstrap();
                }
            }

            @Override
            public void channelInactive() {
                // Unlike exceptions, inactivity is ignored when channel is null.
                if (channel != null && channel == context.channel()) {
                    logMessage("on link channel inactive, on disconnected");
                    onDisconnect();
                }
            }

            @Override
            public void onReceivePacket(Object packet) {
                if (channel != context.channel()) return; // not current channel, ignore!
                if (packet instanceof Response.Packet) {
                    Response.Packet loginPushPacket = (Response.Packet) packet;
                    notifyMessage(loginPushPacket);
                    // false marks inbound traffic, while onSendCompleted passes true for outbound;
                    // non-Response packets do not touch the keep-alive.
                    keepAlive.onPacket(false);
                }
            }

            @Override
            public void onSendCompleted(Object packet, ChannelFuture future) {
                super.onSendCompleted(packet, future);
                keepAlive.onPacket(true);
            }
        };
    }

    /**
     * Returns the previous state so callers can tell whether a link existed.
     */
    private int closeLink() {
        // make refs local for thread safe
        Channel oldChannel = channel;
        // Fields are read first and cleared under the lock, so that handler callbacks already see
        // no current channel when the old one closes.
        ChannelFuture oldPending = pendingConnect;
        synchronized (this) {
            channel = null;
            pendingConnect = null;
        }

        // close unfinished establish channel
        if (oldPending != null) {
            // The listener is removed before cancelling, so onConnectCompleted does not run for
            // the abandoned attempt.
            oldPending.removeListener(connectListener);
            oldPending.cancel();
        }

        // first: close socket channel
        if (oldChannel != null) {
            oldChannel.close();
        }

        // getAndSet lets only one caller see a nonzero state. For example, if a timeout and
        // channel inactivity race, the second caller gets 0, and the state change is not reported
        // twice.
        int state = this.state.getAndSet(0);
        if (state == 1) {
            logMessage("on link channel unreachable");
            if (listener != null) listener.onUnreachable();
        }
        keepAlive.stop();
        Logger.info("linkClient", "do disconnect from " + state);
        return state;
    }

    /**
     * onStateChanged(0) fires only when the link was not already idle.
     */
    private void onDisconnect() {
        int state = closeLink();
        if (listener != null && state != 0) {
            listener.onStateChanged(0);
        }
    }

    public boolean isConnected() {
        return state.get() == 2 || state.get() == 3;
    }

    public void sendKeepAlive() {
        if (isConnected()) {
            keepAlive.triggerHeartbeat();
        }
    }

    public void releaseBootstrap() {
        if (bootstrap != null) {
            bootstrap.shutdown();
        }
    }

    public void disconnect() {
        onDisconnect();
    }

    private void connectToServer(ServerAddress lbsInfo) {
        // The LbsRequest is created once per client and reused; start is called again on every
        // connect attempt.
        if (lbsRequest == null) {
            lbsRequest = new LbsRequest(NimCore.getContext(), linkTag != null, appKey, new LbsRequest.Callback() {
                @Override
                public void onComplete(Request.Packet result, boolean redirect) {
                    // Moves only from 2 to 3; any other state is left unchanged.
                    state.compareAndSet(2, 3); // update state

                    if (redirect) {
                        // A redirect is forwarded as a response built from the request header with
                        // code 201, and the keep-alive is not started.
                        Response.Packet pushMsg = Response.Packet.create(result.header, (short) 201);
                        if (pushMsg != null && listener != null) listener.onMessage(pushMsg);
                    } else {
                        keepAlive.start();
                    }
                }

                @Override
                public void onError() {
                    // onReset reaches the listener before the link is torn down.
                    if (listener != null) listener.onReset();
                    onDisconnect();
                }
            });
        }

        lbsRequest.start();
        ChannelFuture connectFuture;
        try {
            // If connect throws synchronously, onDisconnect runs with state 1, so the listener
            // gets onUnreachable and then onStateChanged(0).
            connectFuture = bootstrap.connect(lbsInfo.host, lbsInfo.port);
        } catch (Exception e) {
            e.printStackTrace();
            logMessage("connect server failed: " + e);
            onDisconnect();
            if (e instanceof ChannelException) {
                logMessage("connect server failed, e=ChannelException " + e.getMessage());
            }
            return;
        }
        synchronized (this) {
            // pendingConnect is published before the listener is attached, so a closeLink running
            // in between can still cancel the future.
            pendingConnect = connectFuture;
        }
        connectFuture.addListener(connectListener);
    }

    public boolean connect(ServerAddress lbsInfo) {
        // Compare-and-set from 0 to 1 rejects a second connect while connecting or connected,
        // returning false.
        if (state.compareAndSet(0, 1)) {
            connectToServer(lbsInfo);
            return true;
        }

        return false;
    }

    /**
     * Unlike disconnect, stop never reports onStateChanged(0), though onUnreachable still fires if
     * a connect was in progress.
     */
    public void stop() {
        if (state.get() != 0) {
            closeLink();
        }
    }

    public boolean sendMessage(Request message) {
        if (!isConnected()) {
            return false;
        }

        writeToChannel(message);
        return true;
    }

    public boolean sendMessage(IpcPacket message) {
        if (!isConnected()) {
            return false;
        }

        writeToChannel(message);
        return true;
    }

    private void onConnectCompleted(ChannelFuture future) {
        int state;
        synchronized (this) {
            pendingConnect = null;
        }

        state = future.isSuccess() ? 2 : 0;

        logMessage("on connect completed, state=" + (future.isSuccess() ? "CONNECTED" : "DISCONNECTED"));

        // A state other than 1 means the link was closed while connecting, so a newly opened
        // channel is closed instead of adopted.
        if (this.state.get() == 1) { // connecting
            if (state == 2) {
                this.state.set(state);
                synchronized (this) {
                    channel = future.channel();
                }
                notifyConnected();
            } else {
                onDisconnect();
            }
        } else {
            if (state == 2) {
                future.channel().close();
            }
        }
    }

    private void writeToChannel(Object msg) {
        // A local copy keeps a concurrent closeLink from nulling the field between the check and
        // the write; messages are dropped when there is no channel.
        Channel channel = this.channel;
        if (channel != null) {
            channel.write(msg);
        }
    }

    private void notifyMessage(Response.Packet loginPushPacket) {
        if (listener != null) {
            listener.onMessage(loginPushPacket);
        }
    }

    private void logMessage(String msg) {
        // Tagged links log to the chat room log, untagged ones to the link log.
        if (linkTag != null) {
            NimLog.chatRoomInfo(msg);
        } else {
            Logger.linkInfo(msg);
        }
    }

    /**
     * This class only passes 2 or 0 to onStateChanged.
     */
    public interface StateListener {
        void onStateChanged(int newState);

        void onMessage(Response.Packet loginPushPacket);

        void onReset();

        void onUnreachable();
    }
}
