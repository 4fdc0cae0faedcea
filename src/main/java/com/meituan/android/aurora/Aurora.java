package com.meituan.android.aurora;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Start-up task registry. Tasks are registered per process (main, push, or a named suffix such as ":daemon") and
 * per group; start(group) runs the group's tasks registered for the current process, each once.
 */
public final class Aurora {

    public static final String PUSH_PROCESS = ":push";
    private static final String MAIN_PROCESS = "";
    private static final String TAG = "Aurora";

    private static final Aurora INSTANCE = new Aurora();

    /** group -> process suffix ("" for main) -> tasks in registration order */
    private final Map<Integer, Map<String, List<AuroraTask>>> groups = new HashMap<>();
    private final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "aurora-async");
        thread.setDaemon(true);
        return thread;
    });
    private Application application;
    private String processName;

    public static Aurora getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void registerOnMainProcess(AuroraTask task, int group) {
        registerOnProcess(task, MAIN_PROCESS, group);
    }

    public void registerOnPushProcess(AuroraTask task, int group) {
        registerOnProcess(task, PUSH_PROCESS, group);
    }

    public synchronized void registerOnProcess(AuroraTask task, String processSuffix, int group) {
        Map<String, List<AuroraTask>> byProcess = groups.get(group);
        if (byProcess == null) {
            byProcess = new HashMap<>();
            groups.put(group, byProcess);
        }
        List<AuroraTask> tasks = byProcess.get(processSuffix);
        if (tasks == null) {
            tasks = new ArrayList<>();
            byProcess.put(processSuffix, tasks);
        }
        tasks.add(task);
    }

    /**
     * Runs the group's tasks for this process: UI tasks now, in order; async tasks on the worker thread. It returns
     * once the group's anchor tasks are done.
     */
    public void start(int group) {
        List<AuroraTask> tasks;
        synchronized (this) {
            Map<String, List<AuroraTask>> byProcess = groups.remove(group);
            tasks = byProcess == null ? null : byProcess.get(currentProcessSuffix());
        }
        if (tasks == null) {
            return;
        }
        final Application app = application;
        List<Future<?>> anchors = new ArrayList<>();
        for (final AuroraTask task : tasks) {
            if (task.runOnMainThread()) {
                runTask(task, app);
            } else {
                Future<?> done = asyncExecutor.submit(() -> runTask(task, app));
                if (task.isAnchors()) {
                    anchors.add(done);
                }
            }
        }
        for (Future<?> anchor : anchors) {
            try {
                anchor.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (ExecutionException e) {
                Log.e(TAG, "anchor task failed", e);
            }
        }
    }

    private static void runTask(AuroraTask task, Application app) {
        try {
            task.execute(app);
        } catch (Throwable t) {
            Log.e(TAG, "task " + task.getName() + " failed", t);
        }
    }

    /** "" for the main process, else the part of the process name from its colon (":daemon"). */
    String currentProcessSuffix() {
        String name = currentProcessName();
        int colon = name == null ? -1 : name.indexOf(':');
        return colon < 0 ? MAIN_PROCESS : name.substring(colon);
    }

    private String currentProcessName() {
        if (processName == null && application != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            }
            if (TextUtils.isEmpty(processName)) {
                ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
                if (infos != null) {
                    for (ActivityManager.RunningAppProcessInfo info : infos) {
                        if (info.pid == Process.myPid()) {
                            processName = info.processName;
                        }
                    }
                }
            }
        }
        return processName;
    }
}
