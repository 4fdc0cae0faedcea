package com.dianping.nvnetwork;

import java.util.HashMap;

/** A request as it travels through a tunnel: the HTTP parts plus the tunnel's own flags. */
public class Request2 {
    public String id;
    public String requestId;
    public String url;
    public String method;
    public HashMap<String, String> headers;
    public boolean httpRequest;
    public boolean secure;
    public int macFlag;
    /** Compression type chosen for this request; 0 is none. */
    public byte zip;
    public boolean retry;
    public boolean enable0Rtt;
}
