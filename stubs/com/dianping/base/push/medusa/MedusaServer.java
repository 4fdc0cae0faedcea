package com.dianping.base.push.medusa;

import org.json.JSONObject;

/**
 * Stand-in for the push server's client-environment endpoint (the push server is outside this
 * project): it keeps the last report MedusaManager sent, so that the app runs without it.
 */
public final class MedusaServer {

    private static volatile JSONObject lastReport;

    private MedusaServer() {
    }

    public static void report(JSONObject environment) {
        lastReport = environment;
    }

    public static JSONObject lastReport() {
        return lastReport;
    }
}
