package com.netease.nimlib.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.netease.nimlib.NimCore;

import com.netease.nimlib.plugin.NimPlugin;
import com.netease.nimlib.service.PluginService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment.NotificationType;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the IM server, in memory: each account's history, recent contacts and black list, the
 * chat rooms with their members and mic queue, and the clients (NIMClient) logged in. Its public
 * methods are the entry for tests and the start: clients of other accounts, whose messages, room
 * entries and kicks reach this app's client through its observers as from the server; and what the
 * app's own server does to the IM server. Everything runs under this class's lock.
 */
public final class ImServer {
    static final List<NIMClient> clients = new ArrayList<>();
    static final Map<String, ChatRoom> rooms = new HashMap<>();
    static final Map<String, UserInfo> profiles = new HashMap<>();
    static final Map<String, Boolean> words = new LinkedHashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static List<NimPlugin> plugins;
    private static Map<Class<?>, Object> pluginServices;

    private ImServer() {
    }

    /** A client of another device: its services act for the account it logs in with. */
    public static NIMClient client() {
        return new NIMClient();
    }

    /** The app's server puts account on (add) or off owner's black list; owner's clients are told. */
    public static synchronized void blackList(String owner, String account, boolean add) {
        Set<String> list = data(owner).blackList;
        if (add ? list.add(account) : list.remove(account)) {
            List<String> changed = Collections.singletonList(account);
            List<String> none = Collections.emptyList();
            for (NIMClient client : clientsOf(owner)) {
                client.fire("blackList", new BlackListChangedNotify(add ? changed : none, add ? none : changed));
            }
        }
    }

    /** The app's server closes a room: its members get the kick-out event (ROOM_CLOSED). */
    public static synchronized void closeRoom(String roomId) {
        ChatRoom room = rooms.remove(roomId);
        if (room != null) {
            for (Member member : room.members.values()) {
                member.client.fire("roomKick", new ChatRoomKickOutEvent(roomId, ChatRoomKickOutEvent.Reason.ROOM_CLOSED, null));
            }
        }
    }

    /** The app's server announces a change of the room to its members (ROOM_INFO_UPDATED with the extension). */
    public static synchronized void notifyRoom(String roomId, Map<String, Object> extension) {
        notice(roomId, NotificationType.ROOM_INFO_UPDATED, null, null, extension);
    }

    /** The app's server gives one of its own accounts a profile. */
    public static synchronized void profile(String account, String name, String avatar) {
        profiles.put(account, new UserInfo(account, name, avatar));
    }

    /** The app's server puts an account off line (KICKOUT, or FORBIDDEN for a ban). */
    public static synchronized void kickOut(String account, StatusCode code) {
        for (NIMClient client : clientsOf(account)) {
            client.signOff(code);
        }
    }

    /**
     * A new server in place of this one: every account, room, word and other client forgotten, and this app's
     * client logged off with no observers (the host's next run of the app starts on new stand-in accounts).
     */
    public static synchronized void reset() {
        // first use of NIMClient.app creates it, and it lists itself in clients: before they are cleared
        NIMClient.app.forget();
        accounts.clear();
        rooms.clear();
        profiles.clear();
        words.clear();
        clients.clear();
        clients.add(NIMClient.app);
    }

    /** A word of the lexicon behind checkLocalAntiSpam: block = a text with it is refused, else the word is replaced. */
    public static synchronized void antiSpam(String word, boolean block) {
        words.put(word, block);
    }

    static final class Account {
        final Map<String, List<IMMessage>> history = new HashMap<>();
        final Map<String, RecentContact> recents = new LinkedHashMap<>();
        final Set<String> blackList = new LinkedHashSet<>();
    }

    static final class Member {
        final NIMClient client;
        final String nick;
        final String avatar;

        Member(NIMClient client, String nick, String avatar) {
            this.client = client;
            this.nick = nick;
            this.avatar = avatar;
        }
    }

    static final class ChatRoom {
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, String> queue = new LinkedHashMap<>();
        /** queue key → the member whose leaving removes it */
        final Map<String, String> transients = new HashMap<>();
    }

    static synchronized Map<Class<?>, Object> pluginServices() {
        if (pluginServices == null) {
            pluginServices = new HashMap<>();
            for (NimPlugin plugin : plugins()) {
                for (Map.Entry<Class<?>, Class<? extends PluginService>> service : plugin.getServices().entrySet()) {
                    try {
                        pluginServices.put(service.getKey(), service.getValue().newInstance());
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
        }
        return pluginServices;
    }

    /** The plugins in the app (the push plugin), as the IM SDK finds them by name. */
    static synchronized List<NimPlugin> plugins() {
        if (plugins == null) {
            plugins = new ArrayList<>();
            try {
                plugins.add((NimPlugin) Class.forName("com.netease.nimlib.mixpush.plugin.Plugin").newInstance());
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return plugins;
    }

    static Account data(String account) {
        Account data = accounts.get(account);
        if (data == null) {
            data = new Account();
            accounts.put(account, data);
        }
        return data;
    }

    static List<NIMClient> clientsOf(String account) {
        List<NIMClient> list = new ArrayList<>();
        for (NIMClient client : clients) {
            if (account != null && account.equals(client.account)) {
                list.add(client);
            }
        }
        return list;
    }

    static boolean onScreen(String account, String sessionId) {
        for (NIMClient client : clientsOf(account)) {
            if (sessionId.equals(client.chatting)) {
                return true;
            }
        }
        return false;
    }

    /** Callbacks and observers run on the main thread after the call that caused them has returned. */
    static void onMain(Runnable block) {
        new Handler(Looper.getMainLooper()).post(block);
    }

    /** Puts the message in the account's history (replacing one with its uuid) and in its session's recent contact. */
    static RecentContact keep(String account, IMMessage msg) {
        Account owner = data(account);
        List<IMMessage> history = owner.history.get(msg.sessionId);
        if (history == null) {
            history = new ArrayList<>();
            owner.history.put(msg.sessionId, history);
        }
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).uuid.equals(msg.uuid)) {
                history.remove(i);
            }
        }
        history.add(msg);
        RecentContact recent = owner.recents.get(msg.sessionId);
        if (recent == null) {
            recent = new RecentContact(msg.sessionId, msg.sessionType);
            owner.recents.put(msg.sessionId, recent);
        }
        recent.setTime(msg.time);
        recent.setMsgType(msg.msgType);
        recent.setContent(msg.content);
        recent.setAttachment(msg.attachment);
        recent.setFromAccount(msg.fromAccount);
        boolean counts = msg.config == null || msg.config.enableUnreadCount;
        if (msg.direct == MsgDirectionEnum.In && counts && !onScreen(account, msg.sessionId)) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        return recent;
    }

    /** Hands a sent P2P message to its receiver: stored as incoming in the session with the sender. */
    static void deliver(IMMessage msg) {
        IMMessage copy = MessageBuilder.createForwardMessage(msg, msg.fromAccount, msg.sessionType);
        copy.uuid = msg.uuid;
        copy.time = msg.time;
        copy.fromAccount = msg.fromAccount;
        copy.fromNick = msg.fromNick;
        copy.direct = MsgDirectionEnum.In;
        copy.status = MsgStatusEnum.success;
        copy.attachStatus = msg.attachStatus;
        copy.attachment = overTheWire(msg.attachment);
        RecentContact recent = keep(msg.sessionId, copy);
        for (NIMClient client : clientsOf(msg.sessionId)) {
            client.fire("receive", Collections.singletonList(copy));
            client.fire("recent", Collections.singletonList(recent));
            if (client == NIMClient.app && !"all".equals(client.chatting) && !copy.sessionId.equals(client.chatting)) {
                showNotification(copy);
            }
        }
    }

    /**
     * The status-bar notification of an incoming message (NimCore's config with its entrance): its tap
     * starts the entrance with the session as JSON in "com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT".
     */
    private static void showNotification(IMMessage msg) {
        Context context = NimCore.getContext();
        StatusBarNotificationConfig config = NimCore.getInstance().statusBarNotificationConfig;
        if (context == null || config == null || config.notificationEntrance == null) {
            return;
        }
        String session;
        try {
            session = new JSONArray().put(new JSONObject().put("uuid", msg.uuid).put("sessionId", msg.sessionId)
                    .put("sessionType", msg.sessionType.getValue()).put("time", msg.time)).toString();
        } catch (JSONException e) {
            return;
        }
        Intent tap = new Intent(context, config.notificationEntrance)
                .putExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT", session)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("im", "IM", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(msg.sessionId.hashCode(), new NotificationCompat.Builder(context, "im")
                .setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.fromNick != null ? msg.fromNick : msg.fromAccount)
                .setContentText(msg.pushContent != null ? msg.pushContent : msg.content)
                .setContentIntent(PendingIntent.getActivity(context, msg.sessionId.hashCode(), tap,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }

    /**
     * An app attachment as the receiver gets it: sent as its toJson(true) and rebuilt by its class from that
     * JSON (a constructor taking it); an attachment without one, or the SDK's image, arrives as it is.
     */
    private static MsgAttachment overTheWire(MsgAttachment attachment) {
        if (attachment == null || attachment instanceof ImageAttachment) {
            return attachment;
        }
        try {
            return attachment.getClass().getConstructor(String.class).newInstance(attachment.toJson(true));
        } catch (ReflectiveOperationException e) {
            return attachment;
        }
    }

    /** A notification (msgType notification) to every member of the room. */
    static void notice(String roomId, NotificationType type, String operator, String nick, Map<String, Object> extension) {
        ChatRoom room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        ChatRoomMessage msg = new ChatRoomMessage();
        msg.uuid = UUID.randomUUID().toString();
        msg.sessionId = roomId;
        msg.sessionType = SessionTypeEnum.ChatRoom;
        msg.msgType = MsgTypeEnum.notification;
        msg.fromAccount = operator;
        msg.fromNick = nick;
        msg.direct = MsgDirectionEnum.In;
        msg.status = MsgStatusEnum.success;
        msg.time = System.currentTimeMillis();
        msg.attachment = new ChatRoomNotificationAttachment(type, operator, nick, extension);
        for (Member member : room.members.values()) {
            member.client.fire("roomReceive", Collections.singletonList(msg));
        }
    }

    /** A member leaves: its transient queue entries go (QUEUE_CHANGE without a value), the others get MEMBER_EXIT. */
    static void leave(String roomId, String account) {
        ChatRoom room = rooms.get(roomId);
        Member member = room == null ? null : room.members.remove(account);
        if (member == null) {
            return;
        }
        for (String key : new ArrayList<>(room.transients.keySet())) {
            if (account.equals(room.transients.get(key))) {
                room.transients.remove(key);
                room.queue.remove(key);
                notice(roomId, NotificationType.QUEUE_CHANGE, account, member.nick, Collections.<String, Object>singletonMap("key", key));
            }
        }
        notice(roomId, NotificationType.MEMBER_EXIT, account, member.nick, null);
    }
}
