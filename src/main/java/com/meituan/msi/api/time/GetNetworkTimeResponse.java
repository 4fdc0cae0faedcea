package com.meituan.msi.api.time;

/**
 * getNetworkTime's answer: the network-corrected time (ms).
 */
public class GetNetworkTimeResponse {
    public long timestamp;
}
