package com.netease.nimlib.thread.handler;

import android.os.Handler;
import android.os.HandlerThread;

/** Stand-in for the IM SDK's worker thread: one background thread with its handler. */
public class WorkerHandlers {
    private static final WorkerHandlers instance = new WorkerHandlers();
    private Handler handler;

    public static WorkerHandlers getInstance() {
        return instance;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("im-worker");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
