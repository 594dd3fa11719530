package com.heytap.msp.push.service;

/** Stand-in for the OPPO push SDK's message service under its older action (same delivery). */
public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
