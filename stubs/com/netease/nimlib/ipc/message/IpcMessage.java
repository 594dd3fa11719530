package com.netease.nimlib.ipc.message;

/** Stand-in for the IM SDK's message between its processes (it runs in one process here). */
public class IpcMessage {
}
