/*
 * Sends one log record: the data map is serialized to JSON with Gson and becomes the record
 * content, which is tagged with tag, value and the optional map and sent through Babel.logRT.
 */
package com.meituan.passport.oversea.utils;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.Map;

public final class BabelLogTask implements Runnable {
    public final double value;
    public final String tag;
    public final Map data;
    public final Map optionalData;

    public BabelLogTask(double value, String tag, Map data, Map optionalData) {
        this.data = data;
        this.tag = tag;
        this.value = value;
        this.optionalData = optionalData;
    }

    public final void run() {
        String content = null;
        // If serialization fails, content stays null and the record is still sent with its tag,
        // value and optional data.
        try {
            Gson gson = new Gson();
            content = gson.toJson(this.data);
        } catch (Exception ignored) {
        }
        Babel.logRT(new Log.Builder(content).tag(this.tag).value(this.value).optional(this.optionalData).generalChannelStatus(true).build());
    }
}
