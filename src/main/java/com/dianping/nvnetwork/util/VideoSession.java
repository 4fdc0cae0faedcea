package com.dianping.nvnetwork.util;

import android.content.Context;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.diagnostics.DiagnosticItem;

import java.util.HashMap;

/**
 * The network settings the host hands to the service provider at start (InfraTask builds one for
 * NetworkProviderConfig). Callers read no setting from it yet, so it holds none.
 * It is also the diagnostics library's reporter: each step and each item's score of a diagnosis
 * run goes to Babel.
 */
public final class VideoSession {
    public VideoSession() {
    }

    /** The diagnostics' reporter; its reports need nothing of the context. */
    public VideoSession(Context context) {
    }

    /** One step of a run: its score as the value, the step's record as the details. */
    public static void reportStep(String sessionId, DiagnosticItem item, String key, short score, String detail) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("session", sessionId);
        fields.put("item", item.name());
        fields.put("step", key);
        Babel.log(new Log.Builder(detail).tag("diagnostics_step").value(score).optional(fields).build());
    }

    /** An item's final score in a run. */
    public static void reportScore(String sessionId, DiagnosticItem item, short score) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("session", sessionId);
        Babel.log(new Log.Builder(item.name()).tag("diagnostics_score").value(score).optional(fields).build());
    }
}
