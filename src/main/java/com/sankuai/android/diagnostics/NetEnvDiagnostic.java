/*
 * Item named "net-env" whose diagnose walks its step keys in registration order, announcing each,
 * running the subclass's check and recording the returned score and text.
 */
package com.sankuai.android.diagnostics;

import android.content.Context;
import android.util.Pair;

/***
 * 网络环境诊断项
 */
public abstract class NetEnvDiagnostic extends BaseDiagnostic {

    public DiagnosticsManager manager;

    public NetEnvDiagnostic() {
        super("net-env", "网络环境");
    }

    public abstract Pair<Short, String> check(Context context, String key) throws InterruptedException;

    @Override
    public final void diagnose(Context context, DiagnosticsManager manager) throws InterruptedException {
        this.manager = manager;

        for (String key : getKeys()) {
            manager.notifyStart(this, key);
            Pair<Short, String> result = check(context, key);
            short score = 0;
            String description;

            // A null result records score 0 with "执行异常"; a null score becomes 0, and a null
            // description lets recordStep substitute a level text.
            if (result == null) {
                description = "执行异常";
            } else {
                if (result.first != null) {
                    score = result.first;
                }
                description = result.second;
            }

            manager.recordStep(this, key, score, description);
        }
    }

    public final void log(String key, String message, Object... args) {
        if (manager == null) {
            return;
        }

        // String.format runs only when arguments are given, so a message containing % with no args
        // is logged as is; calls made before diagnose sets manager are dropped.
        String log = args.length == 0 ? message : String.format(message, args);

        manager.log(this, key, log);
    }
}
