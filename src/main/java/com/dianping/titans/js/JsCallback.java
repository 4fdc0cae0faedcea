package com.dianping.titans.js;

import org.json.JSONObject;

/**
 * Where a bridge call's answer goes when the caller is not a web page (a bridge host of another
 * container).
 */
public interface JsCallback {

    void jsCallback(JSONObject result);
}
