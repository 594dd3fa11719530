/*
 * Plain holder for one vendor push registration: the vendor type, the certificate id and optional
 * app credentials. Its toString prints every field except type.
 */
package com.netease.nimlib.mixpush.model;

public class Registration {

    // 厂商类型
    public int type;

    // 推送证书id
    public String certification;

    public String appId;

    public String appKey;

    public String appSecret;

    /**
     * Fields that a constructor does not take stay null, so appId, appKey and appSecret may all be
     * null.
     */
    public Registration(int type, String id) {
        this.type = type;
        this.certification = id;
    }

    public Registration(int type, String appId, String appKey, String id) {
        this.type = type;
        this.appId = appId;
        this.appKey = appKey;
        this.certification = id;
    }

    public Registration(int type, String appId, String appKey, String appSecret, String id) {
        this.type = type;
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.certification = id;
    }

    @Override
    public String toString() {
        return "Registration{" +
                "certification=" + certification +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                '}';
    }
}
