package com.sankuai.xm.base;

import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionBase;

import org.json.JSONObject;

/** One request of the IM server's HTTP API: the URL, the JSON body posted, and who hears the answer. */
public final class HttpRequest {
    public final String url;
    public final JSONObject body;
    public final HttpUrlConnectionBase callback;

    public HttpRequest(String url, JSONObject body, HttpUrlConnectionBase callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }
}
