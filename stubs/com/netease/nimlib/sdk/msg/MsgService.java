package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Stand-in for the IM SDK's message service of one client (history and recent contacts of its account). */
public interface MsgService {
    /** setChattingAccount with this (or "all"): no session is open */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /** Sends a P2P message; resend = the message was sent before and is replaced in the history. */
    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);

    /** Stores a message in the history only; notify = fire the receive and recent-contact observers. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify);

    /** Up to limit messages of the anchor's session that are older than the anchor. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void deleteChattingHistory(IMMessage msg);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void deleteRecentContact(RecentContact contact);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    RecentContact createEmptyRecentContact(String account, SessionTypeEnum sessionType, long tag, long time, boolean save);

    void updateRecent(RecentContact contact);

    void updateRecentAndNotify(RecentContact contact);

    /** The session on screen: its unread count is cleared and new messages in it add none. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement);
}
