/*
 * Runs every call on in-memory state shared by all clients in the process, with no network
 * involved. Calls never time out and never end in a local exception, unlike the SDK, where
 * requests go to the IM server and can fail that way.
 */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.net.Uri;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.plugin.NimPlugin;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserve;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserve;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment.NotificationType;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.Entry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the IM SDK's entry. An instance is one client (one device) of the in-memory IM server
 * (ImServer): NIMClient.getService hands out the services of this app's client, ImServer.client()
 * makes the clients of other accounts. Each call does its work at once; callbacks and observers run
 * on the main thread.
 */
public class NIMClient {
    /** this app's client */
    public static final NIMClient app = new NIMClient();

    String account;
    String chatting;
    private String sessionId;
    private final Map<String, List<Observer<Object>>> observers = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    NIMClient() {
        for (Object service : new Object[]{new Auth(), new Msg(), new Friend(), new Users(), new Room()}) {
            for (Class<?> type : service.getClass().getInterfaces()) {
                services.put(type, service);
            }
        }
        synchronized (ImServer.class) {
            ImServer.clients.add(this);
        }
    }

    public static <T> T getService(Class<T> type) {
        return app.service(type);
    }

    /** Starts the IM SDK in the app: keeps the context and options, then starts the plugins (the push plugin). */
    public static void init(Context context, SDKOptions options) {
        NimCore.init(context, options == null ? new SDKOptions() : options);
        for (NimPlugin plugin : ImServer.plugins()) {
            plugin.onInit(context);
            plugin.onSetup(context);
            plugin.onInteractInit(context);
        }
    }

    /** This client's services, then the plugins' (the push service). */
    public <T> T service(Class<T> type) {
        Object service = services.get(type);
        return type.cast(service != null ? service : ImServer.pluginServices().get(type));
    }

    /** The account this client is logged in with, or null. */
    public String getAccount() {
        return account;
    }

    /** The id of this client's current login, or null. */
    public String getSessionId() {
        return sessionId;
    }

    @SuppressWarnings("unchecked")
    private void observe(String key, Observer<?> observer, boolean register) {
        synchronized (ImServer.class) {
            List<Observer<Object>> list = observers.get(key);
            if (list == null) {
                list = new ArrayList<>();
                observers.put(key, list);
            }
            list.remove(observer);
            if (register) {
                list.add((Observer<Object>) observer);
            }
        }
    }

    void fire(String key, Object event) {
        List<Observer<Object>> list;
        synchronized (ImServer.class) {
            list = observers.containsKey(key) ? new ArrayList<>(observers.get(key)) : null;
        }
        if (list != null) {
            ImServer.onMain(() -> {
                for (Observer<Object> observer : list) {
                    observer.onEvent(event);
                }
            });
        }
    }

    /** Off line: leaves its rooms, and its observers get the new status. */
    void signOff(StatusCode code) {
        if (account == null) {
            return;
        }
        for (String roomId : new ArrayList<>(ImServer.rooms.keySet())) {
            ImServer.ChatRoom room = ImServer.rooms.get(roomId);
            if (room.members.containsKey(account) && room.members.get(account).client == this) {
                ImServer.leave(roomId, account);
            }
        }
        account = null;
        sessionId = null;
        fire("status", code);
    }

    /** Logged off without telling anyone, its observers dropped (ImServer.reset). */
    void forget() {
        account = null;
        chatting = null;
        sessionId = null;
        observers.clear();
    }

    private ImServer.Account mine() {
        return ImServer.data(account == null ? "" : account);
    }

    private class Auth implements AuthService, AuthServiceObserve {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            synchronized (ImServer.class) {
                // Only an empty account or token is refused here. Any other pair logs in, unlike
                // the SDK, where the server checks the token against the account.
                if (info.getAccount() == null || info.getAccount().isEmpty() || info.getToken() == null || info.getToken().isEmpty()) {
                    return new Result<>(302, null);
                }
                signOff(StatusCode.UNLOGIN);
                for (NIMClient other : ImServer.clientsOf(info.getAccount())) {
                    other.signOff(StatusCode.KICK_BY_OTHER_CLIENT);
                }
                account = info.getAccount();
                sessionId = UUID.randomUUID().toString();
                fire("status", StatusCode.LOGINED);
                return new Result<>(200, info);
            }
        }

        @Override
        public void logout() {
            synchronized (ImServer.class) {
                signOff(StatusCode.UNLOGIN);
            }
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            observe("status", observer, register);
        }
    }

    private class Msg implements MsgService, MsgServiceObserve {
        /** Refused (7101, isInBlackList) when the receiver has the sender on its black list. */
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
            synchronized (ImServer.class) {
                if (account == null) {
                    msg.status = MsgStatusEnum.fail;
                    fire("msgStatus", msg);
                    return new Result<>(403, null);
                }
                msg.fromAccount = account;
                msg.direct = MsgDirectionEnum.Out;
                msg.time = System.currentTimeMillis();
                msg.isInBlackList = ImServer.data(msg.sessionId).blackList.contains(account);
                msg.status = msg.isInBlackList ? MsgStatusEnum.fail : MsgStatusEnum.success;
                if (msg.attachment instanceof ImageAttachment && !msg.isInBlackList) {
                    ImageAttachment image = (ImageAttachment) msg.attachment;
                    image.url = Uri.fromFile(new File(image.path)).toString();
                    msg.attachStatus = AttachStatusEnum.transferred;
                }
                RecentContact recent = ImServer.keep(account, msg);
                if (!msg.isInBlackList) {
                    ImServer.deliver(msg);
                }
                fire("msgStatus", msg);
                fire("recent", Collections.singletonList(recent));
                return new Result<>(msg.isInBlackList ? 7101 : 200, null);
            }
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
            synchronized (ImServer.class) {
                if (msg.fromAccount == null) {
                    msg.fromAccount = account;
                }
                RecentContact recent = ImServer.keep(account == null ? "" : account, msg);
                if (notify) {
                    fire("receive", Collections.singletonList(msg));
                    fire("recent", Collections.singletonList(recent));
                }
                return new Result<>(200, null);
            }
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
            synchronized (ImServer.class) {
                List<IMMessage> older = new ArrayList<>();
                List<IMMessage> history = mine().history.get(anchor.sessionId);
                if (history != null) {
                    for (IMMessage msg : history) {
                        if (msg.uuid.equals(anchor.uuid)) {
                            break;
                        }
                        if (msg.time <= anchor.time) {
                            older.add(msg);
                        }
                    }
                }
                older.sort((a, b) -> Long.compare(a.time, b.time));
                List<IMMessage> page = new ArrayList<>(older.subList(Math.max(0, older.size() - limit), older.size()));
                if (!asc) {
                    Collections.reverse(page);
                }
                return new Result<>(200, page);
            }
        }

        @Override
        public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
            synchronized (ImServer.class) {
                mine().history.remove(account);
            }
        }

        @Override
        public void deleteChattingHistory(IMMessage msg) {
            synchronized (ImServer.class) {
                List<IMMessage> history = msg == null ? null : mine().history.get(msg.sessionId);
                if (history != null) {
                    history.removeIf(it -> it.uuid.equals(msg.uuid));
                }
            }
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            synchronized (ImServer.class) {
                List<RecentContact> list = new ArrayList<>(mine().recents.values());
                list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
                return new Result<>(200, list);
            }
        }

        @Override
        public void deleteRecentContact(RecentContact contact) {
            deleteRecentContact2(contact.getContactId(), contact.getSessionType());
        }

        @Override
        public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
            synchronized (ImServer.class) {
                RecentContact removed = mine().recents.remove(account);
                if (removed != null) {
                    fire("recentDeleted", removed);
                }
            }
        }

        @Override
        public RecentContact createEmptyRecentContact(String account, SessionTypeEnum sessionType, long tag, long time, boolean save) {
            synchronized (ImServer.class) {
                RecentContact recent = mine().recents.get(account);
                if (recent == null) {
                    recent = new RecentContact(account, sessionType);
                    recent.setTag(tag);
                    recent.setTime(time);
                    recent.setContent("");
                    if (save) {
                        mine().recents.put(account, recent);
                        fire("recent", Collections.singletonList(recent));
                    }
                }
                return recent;
            }
        }

        @Override
        public void updateRecent(RecentContact contact) {
            synchronized (ImServer.class) {
                mine().recents.put(contact.getContactId(), contact);
            }
        }

        @Override
        public void updateRecentAndNotify(RecentContact contact) {
            updateRecent(contact);
            fire("recent", Collections.singletonList(contact));
        }

        @Override
        public void setChattingAccount(String account, SessionTypeEnum sessionType) {
            synchronized (ImServer.class) {
                chatting = account;
                RecentContact recent = mine().recents.get(account);
                if (recent != null && recent.getUnreadCount() > 0) {
                    recent.setUnreadCount(0);
                    fire("recent", Collections.singletonList(recent));
                }
            }
        }

        /** The server's lexicon (ImServer.antiSpam): a blocking word blocks the text, the others are replaced. */
        @Override
        public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
            synchronized (ImServer.class) {
                int operator = 0;
                String text = content;
                for (Map.Entry<String, Boolean> word : ImServer.words.entrySet()) {
                    if (content.contains(word.getKey())) {
                        operator = word.getValue() ? 2 : Math.max(operator, 1);
                        text = text.replace(word.getKey(), replacement);
                    }
                    if (operator == 2) {
                        return new LocalAntiSpamResult(2, null);
                    }
                }
                return new LocalAntiSpamResult(operator, text);
            }
        }

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            observe("receive", observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            observe("msgStatus", observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            observe("recent", observer, register);
        }

        @Override
        public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
            observe("recentDeleted", observer, register);
        }
    }

    private class Friend implements FriendService, FriendServiceObserve {
        @Override
        public List<String> getBlackList() {
            synchronized (ImServer.class) {
                return new ArrayList<>(mine().blackList);
            }
        }

        @Override
        public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
            observe("blackList", observer, register);
        }
    }

    private class Users implements UserService {
        @Override
        public UserInfo getUserInfo(String account) {
            synchronized (ImServer.class) {
                return ImServer.profiles.get(account);
            }
        }
    }

    private class Room implements ChatRoomService, ChatRoomServiceObserve {
        /** This client's membership of the room, or null. */
        private ImServer.Member member(String roomId) {
            ImServer.ChatRoom room = ImServer.rooms.get(roomId);
            ImServer.Member member = room == null ? null : room.members.get(account);
            return member != null && member.client == NIMClient.this ? member : null;
        }

        @Override
        public InvocationFuture<Void> enterChatRoom(EnterChatRoomData data) {
            synchronized (ImServer.class) {
                if (account == null) {
                    return new Result<>(403, null);
                }
                ImServer.ChatRoom room = ImServer.rooms.get(data.roomId);
                if (room == null) {
                    room = new ImServer.ChatRoom();
                    ImServer.rooms.put(data.roomId, room);
                }
                room.members.put(account, new ImServer.Member(NIMClient.this, data.nick, data.avatar));
                ImServer.profiles.put(account, new UserInfo(account, data.nick, data.avatar));
                ImServer.notice(data.roomId, NotificationType.MEMBER_IN, account, data.nick, null);
                return new Result<>(200, null);
            }
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (ImServer.class) {
                if (member(roomId) != null) {
                    ImServer.leave(roomId, account);
                }
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
            synchronized (ImServer.class) {
                ImServer.Member member = member(msg.sessionId);
                if (member == null) {
                    return new Result<>(403, null);
                }
                msg.fromAccount = account;
                msg.fromNick = member.nick;
                msg.chatRoomMessageExtension = new ChatRoomMessageExtension(member.nick, member.avatar);
                msg.time = System.currentTimeMillis();
                msg.status = MsgStatusEnum.success;
                for (ImServer.Member other : ImServer.rooms.get(msg.sessionId).members.values()) {
                    if (other.client != NIMClient.this) {
                        other.client.fire("roomReceive", Collections.singletonList(msg));
                    }
                }
                return new Result<>(200, null);
            }
        }

        @Override
        public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
            synchronized (ImServer.class) {
                ImServer.ChatRoom room = ImServer.rooms.get(roomId);
                if (room == null) {
                    return new Result<>(404, null);
                }
                List<Entry<String, String>> entries = new ArrayList<>();
                for (Map.Entry<String, String> entry : room.queue.entrySet()) {
                    entries.add(new Entry<>(entry.getKey(), entry.getValue()));
                }
                return new Result<>(200, entries);
            }
        }

        @Override
        public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
            synchronized (ImServer.class) {
                ImServer.Member member = member(roomId);
                if (member == null) {
                    return new Result<>(403, null);
                }
                ImServer.ChatRoom room = ImServer.rooms.get(roomId);
                room.queue.put(key, value);
                if (isTransient) {
                    room.transients.put(key, account);
                } else {
                    room.transients.remove(key);
                }
                Map<String, Object> change = new HashMap<>();
                change.put("key", key);
                change.put("value", value);
                ImServer.notice(roomId, NotificationType.QUEUE_CHANGE, account, member.nick, change);
                return new Result<>(200, null);
            }
        }

        @Override
        public InvocationFuture<Void> kickMember(String roomId, String target, Map<String, Object> notifyExtension) {
            synchronized (ImServer.class) {
                if (member(roomId) == null) {
                    return new Result<>(403, null);
                }
                ImServer.Member kicked = ImServer.rooms.get(roomId).members.get(target);
                if (kicked == null) {
                    return new Result<>(404, null);
                }
                ImServer.leave(roomId, target);
                kicked.client.fire("roomKick", new ChatRoomKickOutEvent(roomId, ChatRoomKickOutEvent.Reason.KICKED, notifyExtension));
                return new Result<>(200, null);
            }
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            observe("roomReceive", observer, register);
        }

        @Override
        public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
            observe("roomKick", observer, register);
        }
    }

    /** The outcome of a call, handed to the callback as soon as it is set. */
    private static class Result<T> implements InvocationFuture<T> {
        private final int code;
        private final T value;

        Result(int code, T value) {
            this.code = code;
            this.value = value;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback != null) {
                ImServer.onMain(() -> {
                    if (code == 200) {
                        callback.onSuccess(value);
                    } else {
                        callback.onFailed(code);
                    }
                });
            }
        }
    }
}
