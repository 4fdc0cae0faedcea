/*
 * Lazily created singleton that keeps a NetConfig of trace-route URLs, parsed with Gson from the
 * JSON that Horn delivers for "diagnostics_net". init must run first; until a parse succeeds,
 * getTraceRouteUrls returns an empty list.
 */
package com.sankuai.android.diagnostics;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.utils.thread.MrnUtils;

import java.util.Collections;
import java.util.List;

final public class NetDiagnostics extends MrnUtils {

    public NetConfig config;

    public static NetDiagnostics instance = null;

    public static NetDiagnostics getInstance() {
        if (instance == null) {
            instance = new NetDiagnostics();
        }
        return instance;
    }

    public static final class NetConfig {
        @SerializedName("traceRouteUrls")
        List<String> traceRouteUrls;
    }

    public void init(Context context) {
        Horn.init(context);
        Horn.debug(context, "diagnostics_net", false);
        Horn.register("diagnostics_net", new HornCallback() {

            @Override
            public void onChanged(boolean b, String s) {
                // Only callbacks with b true replace config; a parse exception is swallowed and
                // keeps the previous config, and the write is locked on the instance to pair with
                // the read in getTraceRouteUrls.
                if (b) {
                    synchronized (NetDiagnostics.this) {
                        try {
                            config = new Gson().fromJson(s, NetConfig.class);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    public List<String> getTraceRouteUrls() {
        NetConfig current;
        synchronized (this) {
            current = config;
        }
        // A config whose JSON lacks traceRouteUrls yields null here, not an empty list.
        return current == null ?
                Collections.<String>emptyList() :
                current.traceRouteUrls;
    }

}
