package com.sankuai.sailor.data.analysis;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

/**
 * The app's install analysis: which store installed the app (the "tiType" index the web pages read) and, each time
 * the app goes to the background, one report of it through the callback given at start.
 * Codes: 1 Google Play, 2 Huawei AppGallery (the two markets PlatformInfo knows), 0 any other or none, -1 on failure.
 */
public final class DataAnalysis {

    private static final DataAnalysis INSTANCE = new DataAnalysis();

    private Context context;
    private AnalysisCallback callback;

    public static DataAnalysis getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, AnalysisCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callback;
    }

    /** Reports the install source; does nothing before init. */
    public void runAnalysis() {
        Context ctx;
        AnalysisCallback cb;
        synchronized (this) {
            ctx = context;
            cb = callback;
        }
        if (ctx == null || cb == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        try {
            String installer = installer(ctx);
            params.put("idx", String.valueOf(codeOf(installer)));
            params.put("installer", String.valueOf(installer));
        } catch (Exception e) {
            params.put("idx", "-1");
        }
        cb.reportEvent("DataAnalysisInstallSource", params);
    }

    public int getInstalledCode(Context context) {
        try {
            return codeOf(installer(context));
        } catch (Exception e) {
            return -1;
        }
    }

    private static int codeOf(String installer) {
        if ("com.android.vending".equals(installer)) {
            return 1;
        }
        if ("com.huawei.appmarket".equals(installer)) {
            return 2;
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    private static String installer(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                return context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }
}
