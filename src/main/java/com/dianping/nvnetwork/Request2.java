package com.dianping.nvnetwork;

import org.json.JSONObject;

/** A request as it travels through a tunnel: the HTTP parts plus the tunnel's own flags. */
public class Request2 {
    public String id;
    public String requestId;
    public String url;
    public String method;
    /** Headers as sent on the tunnel, a JSON object of names to values. */
    public JSONObject headers;
    public boolean httpRequest;
    public boolean secure;
    public int macFlag;
    /** Compression type chosen for this request; 0 is none. */
    public byte zip;
    public boolean retry;
    public boolean enable0Rtt;
}
