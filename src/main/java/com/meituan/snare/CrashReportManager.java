package com.meituan.snare;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The crash catcher: once started, JavaCrashHandler writes each uncaught exception as a tombstone
 * in files/snare; the catcher adds the registered callbacks' fields (and whether the crash came
 * within 10 s of start) to it, and when the tombstone is written drops its step file, so that
 * the tombstone is what the crash reporter sends.
 */
public final class CrashReportManager {

    public static final long LAUNCH_CRASH_WINDOW_MS = 10000;

    public static volatile CrashReportManager sInstance;

    public Context context;
    public CrashConfig2 config;
    public final List<SnareCallback> callbacks = new CopyOnWriteArrayList<>();
    public long initUptime;
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /** When the catcher started, in timeFormat. */
    public String startTime;

    public static CrashReportManager getInstance() {
        if (sInstance == null) {
            synchronized (CrashReportManager.class) {
                if (sInstance == null) {
                    sInstance = new CrashReportManager();
                }
            }
        }
        return sInstance;
    }

    public static File getCrashDir(Context context) {
        return new File(context.getFilesDir(), "snare");
    }

    /**
     * Only the first call installs the catcher.
     */
    public synchronized void init(Context context, CrashConfig2 config) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        initUptime = SystemClock.uptimeMillis();
        startTime = timeFormat.format(new Date());
        JavaCrashHandler.INSTANCE.install((Application) this.context, config);
    }

    /**
     * One rule per crash file now kept, each read from its file.
     */
    public List<FileFilterRule> getCrashFileRules() {
        List<FileFilterRule> rules = new ArrayList<>();
        for (File file : CrashPaths.INSTANCE.listFiles()) {
            FileFilterRule rule = new FileFilterRule(null);
            rule.apply(file);
            rules.add(rule);
        }
        return rules;
    }

    /**
     * Deletes the rule's crash file.
     */
    public void removeCrashFileRule(FileFilterRule rule) {
        if (rule != null && rule.file != null) {
            CrashPaths.deleteFile(rule.file.getAbsolutePath());
        }
    }

    public void registerCallback(SnareCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * The tombstone's last part: tells each callback of the crash and returns "launchCrash" and the
     * fields the callbacks add, as key and value lines; a callback that throws adds nothing.
     */
    public String buildInfo(String crashTrace, boolean isJava) {
        String uuid = CrashPaths.INSTANCE.getUuid(isJava ? "Java-crash" : "Native-crash");
        boolean launchCrash = SystemClock.uptimeMillis() - initUptime < LAUNCH_CRASH_WINDOW_MS;
        StringBuilder info = new StringBuilder("launchCrash\n").append(launchCrash).append('\n');
        for (SnareCallback callback : callbacks) {
            try {
                callback.onCrash(uuid, true, launchCrash);
                Map<String, String> fields = callback.getCrashExtraInfo(uuid, true);
                if (fields != null) {
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        info.append(field.getKey()).append('\n').append(field.getValue()).append('\n');
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return info.toString();
    }

    /**
     * The crash is written: its step file goes. When the tombstone could not take the trace, the
     * trace alone is written to it, so that the crash is still sent.
     */
    public void onWriteFinished(String crashTrace, boolean isTombstone, boolean isJava) {
        String kind = isJava ? "Java-crash" : "Native-crash";
        CrashPaths.deleteFile(CrashPaths.INSTANCE.getCrashFilePath(kind));
        if (isTombstone) {
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(CrashPaths.INSTANCE.getTombstonePath(kind), "rws")) {
            file.write((FileFilterRule.TOMBSTONE_HEADER + "\n" + crashTrace).getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }
}
