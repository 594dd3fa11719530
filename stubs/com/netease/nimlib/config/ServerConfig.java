package com.netease.nimlib.config;

/** Stand-in for the IM SDK's server settings: the runtime report address is the system property "im.report.url". */
public class ServerConfig {
    public static String getRuntimeReportUrl() {
        return System.getProperty("im.report.url");
    }
}
