package com.netease.nimlib.biz.request;

/** Stand-in for the IM SDK's kind of a plugin's server packets (none are served here). */
public class PluginType {
}
