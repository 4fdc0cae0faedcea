package com.meituan.metrics.util;

/**
 * Traffic counted over a span, in bytes: received and sent, their total, split by network (wifi, mobile) and by
 * app state (foreground, background), and the mobile bytes received and sent in the background.
 */
public class BasicTrafficUnit {
    public long rxBytes;
    public long txBytes;
    public long total;
    public long wifiBytes;
    public long mobileBytes;
    public long foregroundBytes;
    public long backgroundBytes;
    public long rxBgMobileBytes;
    public long txBgMobileBytes;
}
