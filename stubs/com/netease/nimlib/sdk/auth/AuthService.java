package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/** Stand-in for the IM SDK's login service of one client. */
public interface AuthService {
    /** Logs this client in; another client of the same account gets KICK_BY_OTHER_CLIENT. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
