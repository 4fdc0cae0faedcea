package com.dianping.titans.js;

import org.json.JSONObject;

/**
 * One call from a web page to a JS handler: its arguments as sent and parsed, and the id its answer
 * goes back under.
 */
public class JsBean {

    public String callbackId;
    public String args;
    public JSONObject argsJson;
}
