package com.meituan.passport.pojo;

/**
 * Remote config of the token refresh: whether it runs, how often and after what delay.
 */
public class RefreshTokenConfigBean {
    public boolean enable;
    public long tokenRefreshIntervalDays;
    public long tokenRefreshStartDelayMs;
}
