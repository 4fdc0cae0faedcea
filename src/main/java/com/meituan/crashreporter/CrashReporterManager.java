package com.meituan.crashreporter;

import android.content.Context;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.crashreporter.crash.CrashFilter;
import com.meituan.snare.CrashReportManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the crashes the catcher recorded: a report pass logs each tombstone the filter lets
 * through to Babel under "crash" and removes every tombstone it read; the regular report logs how many
 * crashes were sent since the last one.
 */
public final class CrashReporterManager {

    private static final CrashReporterManager INSTANCE = new CrashReporterManager();

    public boolean isRegularReportStarted;
    public CrashFilter crashFilter;
    public final AtomicInteger reportedSinceRegular = new AtomicInteger();

    public static CrashReporterManager getInstance() {
        return INSTANCE;
    }

    public static void report(CrashReporterManager manager) {
        Context context = CrashReportManager.getInstance().context;
        if (context == null) {
            return;
        }
        File[] files = CrashReportManager.getCrashDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".tombstone")) {
                continue;
            }
            String content = readFile(file);
            CrashFilter filter = manager.crashFilter;
            if (content != null && (filter == null || filter.shouldReport(content, file.getName().startsWith("Java-crash")))) {
                Babel.log(new Log.Builder(content).tag("crash").build());
                manager.reportedSinceRegular.incrementAndGet();
            }
            file.delete();
        }
    }

    public static void reportRegular() {
        int count = INSTANCE.reportedSinceRegular.getAndSet(0);
        if (count > 0) {
            Babel.log(new Log.Builder(String.valueOf(count)).tag("crash_report_count").value(count).build());
        }
    }

    private static String readFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
