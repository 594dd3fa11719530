package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the IM SDK's image attachment: the local file, its size and where it was sent. */
public class ImageAttachment implements MsgAttachment {
    public String path;
    public String thumbPath;
    public String url;
    public String thumbUrl;
    public int width;
    public int height;

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject json = new JSONObject().put("url", url).put("w", width).put("h", height);
            return (send ? json : json.put("path", path)).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
