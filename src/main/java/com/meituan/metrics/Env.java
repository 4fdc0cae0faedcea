/*
 * Environment defaults that a subclass can override, plus a lazily created Stage and
 * LaunchDefenderAbsLayer. Each is built once per Env with double-checked locking and has its own
 * lock, so creating one never waits on the other.
 */
package com.meituan.metrics;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class Env {
    private final Object lock = new Object();
    private final Object lockImpl = new Object();
    private volatile IStage stage;
    private volatile ILaunchDefender implLayer;
    private String pkgName;
    private Context context;

    public Env(Context context) {
        this.context = context;
    }

    public String project() {
        return "";
    }

    public String appName() {
        return "group";
    }

    public String channel() {
        return "";
    }

    public String dynString() {
        return "";
    }

    /**
     * Cached after the first non-empty lookup; while LaunchDefender has no app context this
     * returns null and tries again on the next call.
     */
    public String pkgName() {
        if (TextUtils.isEmpty(pkgName)) {
            Context ctx = LaunchDefender.instance().app();
            if (ctx != null) {
                pkgName = ctx.getPackageName();
            }
        }

        return pkgName;
    }

    public String mainActivity() {
        return "";
    }

    public int versionCode() {
        return 0;
    }

    public String appVersion() {
        return "";
    }

    public String token() {
        return "";
    }

    public boolean debug() {
        return false;
    }

    public String url() {
        return "https://report.example";
    }

    public String perfUrl() {
        return "http://perf.example/perf/crash/";
    }

    public boolean i18n() {
        return false;
    }


    /**
     * The volatile field and the second null check inside the lock make concurrent callers share
     * one Stage, which is built with this Env.
     */
    public IStage stageInstance() {
        if (stage == null) {
            synchronized (lock) {
                if (stage == null) {
                    stage = new Stage(context, this);
                }
            }
        }
        return stage;
    }

    /**
     * Same pattern under lockImpl; the layer is created with a null argument and kept for the life
     * of this Env.
     */
    public ILaunchDefender implLayerInstance() {
        if (implLayer == null) {
            synchronized (lockImpl) {
                if (implLayer == null) {
                    implLayer = new LaunchDefenderAbsLayer(null);
                }
            }
        }
        return implLayer;
    }

    public int layout() {
        return R.layout.activity_secure_mode;
    }

    public int string() {
        return R.xml.strings;
    }

    public int cleanThreshold() {
        return 3;
    }

    public String[] notCleanFiles() {
        return null;
    }

    public Config defaultConfig() {
        return new Config();
    }


    public SafeModeConfig safeModeConfigInstance() {
        return null;
    }

    public Map<String, String> extraReportMap() {
        return null;
    }

    public void notifyLaunchEnd() {
    }

    public void doInitBeforeLaunch() {
    }

}
