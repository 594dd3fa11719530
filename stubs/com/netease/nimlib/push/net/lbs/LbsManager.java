package com.netease.nimlib.push.net.lbs;

/** Stand-in for the IM SDK's link address book: the stand-in server is in memory, so no link address is known. */
public class LbsManager {
    private static final LbsManager instance = new LbsManager();

    public static LbsManager getInstance() {
        return instance;
    }

    public String getLinkAddress() {
        return null;
    }
}
