package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for the Meizu push SDK's SubTagsStatus result (relayed only). */
public class SubTagsStatus {
}
