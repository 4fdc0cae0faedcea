/*
 * Mutable record of one raw response: URL, status, compression flag, nanosecond timestamps, body
 * bytes or parsed JSON, and retry counters. maxRetries starts at 0.
 */
package com.dianping.nvnetwork;

import org.json.JSONObject;

public final class RawResponse {
    public String url;
    public int statusCode;
    public boolean compressed;
    public long startNanos;
    public long receiveNanos;
    public long endNanos;
    public byte[] body;
    public JSONObject json;
    public long sendNanos;
    public int retryCount;
    public int maxRetries;

    public RawResponse() {
        this.maxRetries = 0;
    }
}
