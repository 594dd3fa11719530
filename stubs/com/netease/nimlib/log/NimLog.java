package com.netease.nimlib.log;

import android.util.Log;

/** Stand-in for the IM SDK's logger: writes to the Android log under the tag "IM". */
public class NimLog {
    public static void log(String msg) {
        Log.d("IM", msg);
    }

    public static void info(String msg) {
        Log.i("IM", msg);
    }

    public static void warn(String msg) {
        Log.w("IM", msg);
    }

    public static void plugin(String msg) {
        Log.i("IM", "plugin: " + msg);
    }

    public static void mixPush(String msg) {
        Log.i("IM", "push: " + msg);
    }

    public static void chatRoomInfo(String msg) {
        Log.i("IM", "chat room: " + msg);
    }
}
