package com.alvotia.internal;

public final class ConfigKeys5 {

    public static final String sessionKey = (String) ConfigKeys3.sessionKey.getValue();

    public static final String deviceKey = (String) ConfigKeys3.deviceKey.getValue();

    public static final String tokenKey = (String) ConfigKeys3.tokenKey.getValue();

    public static final String clientKey = (String) ConfigKeys3.clientKey.getValue();

    public static final String nonceKey = (String) ConfigKeys3.nonceKey.getValue();

    public static final String appKey = (String) ConfigKeys3.appKey.getValue();

    public static final String versionKey = (String) ConfigKeys3.versionKey.getValue();
}
