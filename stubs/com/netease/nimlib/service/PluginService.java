package com.netease.nimlib.service;

/** Stand-in for the IM SDK's marker of a service a plugin serves. */
public interface PluginService {
}
