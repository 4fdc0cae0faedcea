package com.meituan.msi.pike;

/**
 * Whether the long-link tunnel is ready, as told to the page.
 */
public class PikeTunnelResponse {
    public boolean isReady;
}
