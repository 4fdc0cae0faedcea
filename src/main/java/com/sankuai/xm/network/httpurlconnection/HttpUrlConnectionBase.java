package com.sankuai.xm.network.httpurlconnection;

import org.json.JSONObject;

/**
 * The answer to one request of the IM server's HTTP API (sent by HttpManager): the whole JSON reply when its
 * "rescode" is 0, else the code (or the HTTP status, or -1 when the server cannot be reached) and a message.
 */
public abstract class HttpUrlConnectionBase {
    public abstract void onSuccess(JSONObject json) throws Exception;

    public abstract void onFailure(int code, String message);
}
