package com.meituan.snare;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Java crash catcher: once started it records every uncaught exception as one JSON file in
 * files/snare (type, uuid, time, thread, stack, whether it came within 10 s of start, and the
 * fields the registered callbacks add), then hands the crash on to the handler that was there
 * before.
 */
public final class CrashReportManager implements Thread.UncaughtExceptionHandler {

    public static final long LAUNCH_CRASH_WINDOW_MS = 10000;

    public static volatile CrashReportManager sInstance;

    public Context context;
    public CrashConfig2 config;
    public final List<SnareCallback> callbacks = new CopyOnWriteArrayList<>();
    public long initUptime;
    public Thread.UncaughtExceptionHandler previousHandler;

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
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void registerCallback(SnareCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            recordCrash(thread, throwable);
        } catch (Throwable ignored) {
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Writes the crash file and returns it; a callback that throws adds nothing.
     */
    public File recordCrash(Thread thread, Throwable throwable) throws Exception {
        String uuid = UUID.randomUUID().toString();
        boolean launchCrash = SystemClock.uptimeMillis() - initUptime < LAUNCH_CRASH_WINDOW_MS;
        JSONObject extra = new JSONObject();
        for (SnareCallback callback : callbacks) {
            try {
                callback.onCrash(uuid, true, launchCrash);
                Map<String, String> fields = callback.getCrashExtraInfo(uuid, true);
                if (fields != null) {
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        extra.put(field.getKey(), field.getValue());
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        JSONObject record = new JSONObject();
        record.put("type", "java");
        record.put("uuid", uuid);
        record.put("time", System.currentTimeMillis());
        record.put("thread", thread != null ? thread.getName() : "");
        record.put("launchCrash", launchCrash);
        record.put("stack", Log.getStackTraceString(throwable));
        record.put("extra", extra);
        File dir = getCrashDir(context);
        dir.mkdirs();
        File file = new File(dir, "java_" + uuid + ".crash");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(record.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return file;
    }
}
