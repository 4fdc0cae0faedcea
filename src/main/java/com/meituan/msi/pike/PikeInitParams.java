package com.meituan.msi.pike;

import com.google.gson.JsonObject;

/**
 * Arguments of a Pike client init: the business, the alias the page listens under and extra
 * values handed to the client.
 */
public class PikeInitParams extends PikeBaseParams {
    public String alias;
    public JsonObject extra;

    /** One line for the log. */
    public String display() {
        return "init bizId = " + bizId + " alias = " + alias + " extra = " + extra;
    }
}
