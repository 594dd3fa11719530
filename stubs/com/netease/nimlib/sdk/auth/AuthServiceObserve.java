package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

/** Stand-in for the IM SDK's login observers. */
public interface AuthServiceObserve {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
