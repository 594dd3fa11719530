package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for the Meizu push SDK's UnRegisterStatus result (relayed only). */
public class UnRegisterStatus {
}
