package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Stand-in for the IM SDK's message observers of one client. */
public interface MsgServiceObserve {
    /** messages that arrived from other accounts (and local saves made with notify) */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** a sent message whose status changed */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    /** recent contacts that changed */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register);
}
