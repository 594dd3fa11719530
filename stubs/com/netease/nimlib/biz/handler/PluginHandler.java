package com.netease.nimlib.biz.handler;

/** Stand-in for the IM SDK's handler of a plugin's server packets (none are served here). */
public interface PluginHandler {
}
