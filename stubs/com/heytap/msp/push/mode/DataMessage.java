package com.heytap.msp.push.mode;

/** Stand-in for the OPPO (heytap) push SDK's message: its content (a JSON object string). */
public class DataMessage {
    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
