/*
 * Builds the JSON strings that the statistics upload sends, each holding a state code, a time from
 * PushTimeUtils and the caller's params object. The URI variant fixes the state and adds a
 * uriString field, which StatisticsHelper removes before a batch is sent.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.base.push.pushservice.util.PushTimeUtils;

import org.json.JSONObject;

public final class LogJsonBuilder {

    /**
     * If any put or the time lookup throws, this returns an empty string, and sendStatistics
     * treats an empty string as nothing to send.
     */
    public static synchronized String buildLog(Context context, int state, JSONObject params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", state);
            jsonObject.put("time", PushTimeUtils.getTime(context));
            jsonObject.put("params", params);
            return jsonObject.toString();
        } catch (Exception e) {
            PushLogger.logNetworkTagged("m", e.toString());
            return "";
        }
    }

    public static synchronized String buildUriLog(Context context, JSONObject params, String uri) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The state is fixed at 201 for every URI log, whereas buildLog takes it from the
            // caller.
            jsonObject.put("state", 201);
            jsonObject.put("time", PushTimeUtils.getTime(context));
            jsonObject.put("params", params);
            jsonObject.put("uriString", uri);
            return jsonObject.toString();
        } catch (Exception e) {
            PushLogger.logNetworkTagged("m", e.toString());
            return "";
        }
    }
}
