package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for the Meizu push SDK's SubAliasStatus result (relayed only). */
public class SubAliasStatus {
}
