/*
 * Runnable that applies the "metrics_crash" Horn config to a CrashReportManager, then sets the
 * native handler's WebView package and version from the manager's context.
 */
package com.meituan.snare;

import android.os.Build;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

public final class HornConfigTask implements Runnable {

    public final CrashReportManager manager;

    public HornConfigTask(CrashReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Horn config is only applied from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The cached value is applied at once with success forced to true; the callback then
            // reapplies each later change with its own success flag.
            CrashReportManager.applyHornConfig(manager, true, Horn.accessCache("metrics_crash"));
            Horn.register("metrics_crash", new HornCallback() {
                @Override
                public void onChanged(boolean success, String result) {
                    CrashReportManager.applyHornConfig(manager, success, result);
                }
            });
        }

        // Configure WebView package and version.
        NativeCrashHandler.configWebViewPackageAndVersion(manager.context);
    }

}
