/*
 * Catches uncaught Java exceptions process-wide once install makes it the default handler, keeping
 * the old default to chain to. The first crash writes a tombstone of key and value lines (trace,
 * process, device, memory, logcat, main thread stack). It also writes stage labels to a separate
 * step file, showing how far that writing got. Later crashes wait until firstWriteCompleted is
 * set, and each handled crash then goes to the previous handler. A TimeoutException on
 * FinalizerWatchdogDaemon is dropped without chaining.
 */
package com.meituan.snare;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.koom.Koom;
import com.meituan.android.common.metricx.utils.LogcatUtil;
import com.meituan.android.common.metricx.utils.WebViewUtils;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.DfpIdProvider;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    public static final JavaCrashHandler INSTANCE = new JavaCrashHandler();
    /**
     * True until one crash claims the write with compareAndSet; nothing here sets it back, so at
     * most one tombstone is written per process.
     */
    public static final AtomicBoolean crashHandling = new AtomicBoolean(true);
    /**
     * Set after the first tombstone's files are closed and the manager notified; volatile so
     * threads polling in uncaughtException see it.
     */
    public static volatile boolean firstWriteCompleted = false;
    /**
     * Label of the writing stage last reached; writeStep copies it into the step file, and some
     * labels only get there at the very end.
     */
    public static String currentStep = "";

    /**
     * Default handler found at install; being non-null also makes later install calls skip
     * registration.
     */
    public Thread.UncaughtExceptionHandler previousHandler = null;
    public Application application;
    public CrashConfig2 config;

    /**
     * String concatenation turns any value into text, so a null becomes "null" and a pid of 1234
     * becomes "1234".
     */
    public static void writeEntry(RandomAccessFile file, String key, Object value) throws Throwable {
        String valueString = "" + value;
        writeTextEntry(file, key, valueString);
    }

    /**
     * Writes the key and the value each on its own UTF-8 line, e.g. ("Pid", "1234") gives
     * "Pid\n1234\n"; a null value is written as "null".
     */
    public static void writeTextEntry(RandomAccessFile file, String key, String valueString) throws Throwable {
        file.write(key.getBytes("UTF-8"));
        file.write("\n".getBytes("UTF-8"));
        if (valueString == null) {
            valueString = "null";
        }
        file.write(valueString.getBytes("UTF-8"));
        file.write("\n".getBytes("UTF-8"));
    }

    /**
     * Appends currentStep and a newline; does nothing when the step file failed to open, and
     * swallows write errors so step tracking never stops the tombstone.
     */
    public static void writeStep(@Nullable RandomAccessFile file) {
        if (file == null) {
            return;
        }
        try {
            file.write(currentStep.getBytes("UTF-8"));
            file.write("\n".getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs once per process, on the thread that won crashHandling. Once the tombstone is open, any
     * Throwable ends its writing early. Even then both files are still closed, onWriteFinished is
     * called and firstWriteCompleted is set, so waiting threads can continue.
     */
    public void writeTombstone(Thread thread, Throwable crashInfo) {
        // Only dereferences the reporter instance; a null one throws here, before any file is
        // opened.
        CrashReporter.getInstance().getClass();
        XLog.d("Metrics.JavaCrashHandler", "first thread start crash");
        System.out.println("Crash GUID: " + CrashPaths.INSTANCE.getUuid("Java-crash"));
        RandomAccessFile baseFile = null;
        Throwable catchedThrowable = null;

        // The step file records how far writing the tombstone got.
        Date crashDate = new Date();
        // Step file: one stage label per line, kept apart from the tombstone.
        File file = new File(CrashPaths.INSTANCE.getCrashFilePath("Java-crash"));

        try {
            // "rws" makes each write reach storage before returning, so labels survive the process
            // dying mid-crash; if opening fails, baseFile stays null and writeStep skips it.
            baseFile = new RandomAccessFile(file, "rws");
        } catch (Throwable ignored) {
        }

        currentStep = "File Create";
        writeStep(baseFile);

        String tombstonePath = CrashPaths.INSTANCE.getTombstonePath("Java-crash");
        File tombstone = new File(tombstonePath);
        RandomAccessFile debugFile = null;
        boolean isTombstone = false;
        String crashTrace;

        // A StackOverflowError trace can be very long, so only its first 50 and last up to 50
        // frames are kept around a marker; causes are not printed on this branch.
        if (crashInfo instanceof StackOverflowError) {
            StringBuilder crashBuffer = new StringBuilder();
            crashBuffer.append(crashInfo.toString()).append("\n");
            StackTraceElement[] frames = crashInfo.getStackTrace();
            int finalIdx = Math.min(frames.length, 50);
            for (int i = 0; i < finalIdx; i++) {
                crashBuffer.append("    at ").append(frames[i].toString()).append("\n");
            }
            crashBuffer.append("====== omit intermediate stacktrace =====\n");
            // The tail never overlaps the head: with 1,000 frames finalIdx is 50 and lastIdx is
            // min(950, 50) = 50, giving frames 0-49 and 950-999; with 80 frames the tail is 50-79;
            // with 30 frames lastIdx is 0 and nothing follows the marker.
            int lastIdx = Math.min(frames.length - finalIdx, 50);
            for (int i = frames.length - lastIdx; i < frames.length; i++) {
                crashBuffer.append("    at ").append(frames[i].toString()).append("\n");
            }
            crashTrace = crashBuffer.toString();
        } else {
            // traces construction from crash info.
            StringWriter crashStringWriter = new StringWriter();
            // printStackTrace includes the cause chain; crashTrace is built before the try so
            // onWriteFinished gets it even when file writing fails.
            crashInfo.printStackTrace(new PrintWriter(crashStringWriter));
            crashTrace = crashStringWriter.toString();
        }

        try {
            debugFile = new RandomAccessFile(tombstone, "rws");

            debugFile.write("****************Tombstone****************".getBytes("UTF-8"));
            debugFile.write("\n".getBytes("UTF-8"));
            debugFile.write(crashTrace.getBytes("UTF-8"));
            // Tells onWriteFinished that the header and trace reached the tombstone; any failure
            // before this leaves it false.
            isTombstone = true;

            currentStep = "File init";

            // A null config throws here, which the catch below records, so no later section is
            // written.
            config.getClass();
            debugFile.write("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---".getBytes("UTF-8"));
            debugFile.write("\n".getBytes("UTF-8"));

            final int pid = android.os.Process.myPid();
            final int tid = android.os.Process.myTid();
            final String threadName = thread.getName();
            // Crash time uses the manager's shared timeFormat, while the start time is written as
            // the manager already holds it.
            final String formattedCrashDate = CrashReportManager.getInstance().timeFormat.format(crashDate);

            String appState;
            if (AppBus.getInstance().isForeground()) {
                appState = "onForeground";
            } else {
                appState = "onBackground";
            }

            writeTextEntry(debugFile, "Crash type", "java");
            writeTextEntry(debugFile, "Crash UUID", CrashPaths.INSTANCE.getUuid("Java-crash"));
            writeTextEntry(debugFile, "Start time", CrashReportManager.getInstance().startTime);
            writeTextEntry(debugFile, "Crash time", formattedCrashDate);
            writeEntry(debugFile, "Pid", pid);
            // Process name and, further down, APK Hash are written with empty values but keep
            // their keys in the file.
            writeTextEntry(debugFile, "Process name", "");
            writeEntry(debugFile, "Tid", tid);
            writeTextEntry(debugFile, "Thread name", threadName);
            writeTextEntry(debugFile, "App version", Internal.getAppEnvironment().getAppVersion());
            writeTextEntry(debugFile, "processABI", NativeCrashHandler.aarch());
            // Null check on the provider instance; the id itself comes from the static getDfpId.
            DfpIdProvider.getInstance().getClass();
            writeTextEntry(debugFile, "dfpid", DfpIdProvider.getDfpId());
            // deviceUtils
            writeTextEntry(debugFile, "maxMemApp", DeviceUtil.queryAppMemory(application));
            writeTextEntry(debugFile, "totalMemPhone", DeviceUtil.queryTotalPhoneMemory(application));
            writeTextEntry(debugFile, "totalMemApp", DeviceUtil.queryTotalAppMemory(application));
            writeTextEntry(debugFile, "App state", appState);
            writeTextEntry(debugFile, "Chrome version", WebViewUtils.getChromeWebviewVersion(application));
            writeTextEntry(debugFile, "WebView PackageName", WebViewUtils.getChromePackageName(application));

            writeTextEntry(debugFile, "APK Hash", "");

            // deviceInfo
            writeEntry(debugFile, "Rooted", DeviceUtil.isRoot());
            writeEntry(debugFile, "API level", Build.VERSION.SDK_INT);
            writeTextEntry(debugFile, "OS version", Build.VERSION.RELEASE);
            writeTextEntry(debugFile, "ABI list", DeviceUtil.getAbiList());
            writeTextEntry(debugFile, "Manufacturer", Build.MANUFACTURER);
            writeTextEntry(debugFile, "Brand", Build.BRAND);
            writeTextEntry(debugFile, "Model", Build.MODEL);
            writeTextEntry(debugFile, "Build fingerprint", Build.FINGERPRINT);

            // mrn
            String jsDetailInfo = DiagnosticsUtil.formatJsMemory(Metrics.getInstance().collectMrnJsMemory());
            writeTextEntry(debugFile, "MRN JS Details", jsDetailInfo);

            // OOM pages are recorded only when CrashReporter reports a process that is not 64-bit.
            if (!CrashReporter.sIs64Bit) {
                writeTextEntry(debugFile, "OOMPage", UserActionsProvider.getInstance().getOomPages());
            }

            writeEntry(debugFile, "appLaunched", UserActionsProvider.getInstance().isAppLaunched());
            // A failure reading the release change is swallowed so the rest of the tombstone is
            // still written.
            try {
                writeTextEntry(debugFile, "release change", MetricsRuntime.instance().getChangeRelease());
            } catch (Throwable ignored) {
            }

            // A failure before this point shows up in the step file only through the final
            // writeStep, as File Create or File init.
            currentStep = "Base info";
            writeStep(baseFile);
            // Only the throwable and its direct cause are checked for OutOfMemoryError; on a match
            // a heap dump is made and its result written as HprofFile.
            if (crashInfo instanceof OutOfMemoryError || crashInfo.getCause() instanceof OutOfMemoryError) {
                Koom.getInstance().dumpHprofData("crash");
                String hprofResult = Koom.getInstance().getHprofResult();
                writeTextEntry(debugFile, "HprofFile", hprofResult);
                currentStep = "OOM";
                writeStep(baseFile);
            }

            Thread mainThread = Looper.getMainLooper().getThread();
            // Threads are compared by id; when the crash is off the main thread, the main thread's
            // current stack is added, since crashTrace covers only the crashing thread.
            if (thread.getId() != mainThread.getId()) {
                String mainThreadTrace;
                StringBuilder mainBuffer = new StringBuilder();
                StackTraceElement[] frames = mainThread.getStackTrace();
                for (StackTraceElement e : frames) {
                    mainBuffer.append("    at ").append(e.toString()).append("\n");
                }
                mainThreadTrace = mainBuffer.toString();

                debugFile.write("Main thread".getBytes("UTF-8"));
                debugFile.write("\n".getBytes("UTF-8"));
                debugFile.write(mainThreadTrace.getBytes("UTF-8"));
                debugFile.write("\n".getBytes("UTF-8"));
            }

            // This label reaches the step file only through the writeStep below, and is replaced
            // by OOM when the memory map is dumped.
            currentStep = "Main thread stack trace";

            // The memory map is only dumped for OOM crashes in 32-bit processes.
            if (!ProcessUtils.is64Bit()) {
                if (crashInfo instanceof OutOfMemoryError || crashInfo.getCause() instanceof OutOfMemoryError) {
                    debugFile.write("Memory map".getBytes("UTF-8"));
                    debugFile.write("\n".getBytes("UTF-8"));
                    FileInputStream mapStream = null;
                    try {
                        // Copies /proc/<pid>/maps raw in 1 KB chunks until read returns -1; an
                        // IOException writes an "IOException" marker instead of the rest, and
                        // finally closes the stream and ends the section with a newline.
                        mapStream = new FileInputStream("/proc/" + pid + "/maps");
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = mapStream.read(buffer)) > 0) {
                            debugFile.write(buffer, 0, len);
                        }
                    } catch (IOException e) {
                        debugFile.write("IOException".getBytes("UTF-8"));
                    } finally {
                        if (mapStream != null) {
                            mapStream.close();
                        }
                        debugFile.write("\n".getBytes("UTF-8"));
                        currentStep = "OOM";
                    }
                }
            }

            // Writes Main thread stack trace, or OOM after a memory map dump.
            writeStep(baseFile);
            writeTextEntry(debugFile, "Logcat", LogcatUtil.getLogcat(pid, 200));

            // From here labels stay in memory only; the final writeStep after the try records the
            // last one set, so on failure it names the last stage finished.
            currentStep = "Logcat";

            writeTextEntry(debugFile, "Memory info", DiagnosticsUtil.getMemoryInfo(pid));

            writeTextEntry(debugFile, "FD info", DiagnosticsUtil.getFdInfo(pid));

            currentStep = "Other info";
            debugFile.write("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---".getBytes("UTF-8"));
            debugFile.write("\n".getBytes("UTF-8"));
            // The manager's buildInfo output for the same trace ends the tombstone, after a
            // separator line.
            debugFile.write(CrashReportManager.getInstance().buildInfo(crashTrace, true)
                    .getBytes("UTF-8"));

            currentStep = "Extra Info";
        } catch (Throwable tr) {
            catchedThrowable = tr;
        }

        // Success path: record the final label, then close the tombstone and step file, ignoring
        // close errors.
        if (catchedThrowable == null) {
            writeStep(baseFile);
            if (null != debugFile) {
                try {
                    debugFile.close();
                } catch (Exception ignored) {
                }
            }

            if (null != baseFile) {
                try {
                    baseFile.close();
                } catch (Throwable ignored) {
                }
            }
        } else {
            // Failure path: try to append the Throwable to the tombstone, then log it. The finally
            // block still writes the last label and closes both files even if logging throws.
            if (debugFile != null) {
                try {
                    writeTextEntry(debugFile, "Catch Throwable", catchedThrowable.toString());
                } catch (Throwable ignored) {
                }
            }
            try {
                XLog.e("Metrics.JavaCrashHandler", "java handleException crash when write file", catchedThrowable);
            } finally {
                writeStep(baseFile);
                if (debugFile != null) {
                    try {
                        debugFile.close();
                    } catch (Exception ignored) {
                    }
                }
                if (baseFile != null) {
                    try {
                        baseFile.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        // Called on both paths with the trace and whether it reached the tombstone.
        CrashReportManager.getInstance().onWriteFinished(crashTrace, isTombstone, true);
        XLog.d("Metrics.JavaCrashHandler", "first thread write completed");
        // Set last, so waiting threads chain on only after the files are closed and the manager
        // notified.
        firstWriteCompleted = true;
    }

    /**
     * Stores app and config on every call, but registers only while previousHandler is null,
     * keeping the current default to chain to.
     */
    public void install(Application app, CrashConfig2 crashConfig) {
        application = app;
        config = crashConfig;
        Thread.UncaughtExceptionHandler curHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (previousHandler != null) {
            // Already initialized
            return;
        }
        previousHandler = curHandler;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uncaughtException(Thread thread, Throwable crashInfo) {
        // Errors during handling are logged and the previous handler still runs afterwards; only
        // the ignored watchdog timeout returns early and skips it.
        try {
            final boolean isTimeout = crashInfo instanceof TimeoutException;
            // A TimeoutException on FinalizerWatchdogDaemon is dropped: the return skips both the
            // tombstone and the previous handler.
            final boolean gcFalseTimeout = isTimeout && TextUtils.equals(thread.getName(), "FinalizerWatchdogDaemon");
            if (gcFalseTimeout) {
                CrashReporter.getInstance().getCrashConfig().getClass();
                XLog.i("Metrics.JavaCrashHandler", "ignore FinalizerWatchdogDaemon timeout exception");
                return;
            } else {
                // Atomic claim: only the first crashing thread writes, and all others take the
                // waiting branch.
                if (crashHandling.compareAndSet(true, false)) {
                    writeTombstone(thread, crashInfo);
                } else {
                    XLog.d("Metrics.JavaCrashHandler", "second thread start crash");
                    // wait until the first crash has been written
                    while (!firstWriteCompleted) {
                        XLog.d("Metrics.JavaCrashHandler", "wait first thread write complete, second crashInfo: " + crashInfo.getMessage());
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
            XLog.e("Metrics.JavaCrashHandler", "exception when handleException", e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, crashInfo);
        }
    }

}
