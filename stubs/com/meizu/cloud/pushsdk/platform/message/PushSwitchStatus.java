package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for the Meizu push SDK's PushSwitchStatus result (relayed only). */
public class PushSwitchStatus {
}
