/*
 * Runs versioned migration tasks in two phases against a version number kept in encrypted
 * preferences. runStartupTasks runs the non-deferred tasks and then records version 2. runTasks
 * runs the deferred tasks and posts a follow-up task, but only while the stored version is below
 * 2. A task runs when its own version exceeds the stored one, and any failure it throws is
 * swallowed.
 */
package com.alvotia.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MigrationRunner {
    public static final String VERSION_KEY = ((String) ConfigKeys3.migrationVersionKey.getValue());
    /**
     * List order is the run order within each phase; isDeferred decides which phase picks a task
     * up.
     */
    public static final List<Task2> TASKS = CollectionsKt.listOf(new Task2[]{new SettingsLoader(), new DatabaseCleaner(), new NotificationCanceller(), new StorageMigration(), new SdkConfig()});

    public static final void runStartupTasks(Context context) {
        Integer value;
        ArrayList<Task2> startupTasks = new ArrayList<>();
        for (Task2 candidate : TASKS) {
            if (!candidate.isDeferred()) {
                startupTasks.add(candidate);
            }
        }
        for (Task2 task2 : startupTasks) {
            int version = task2.getVersion();
            String str = PreferenceStore.getPrefsName();
            int i = 0;
            try {
                String stored = PreferenceStore.readDecrypted(VERSION_KEY);
                if (stored != null) {
                    i = Integer.parseInt(stored);
                }
                value = Integer.valueOf(i);
            } catch (Throwable th) {
                PreferenceStore.removeValue(VERSION_KEY);
                value = null;
            }
            // Example: a stored "1" runs a version-2 task and skips a version-1 task; with nothing
            // stored, any version above 0 runs.
            if (version > (value != null ? value.intValue() : 0)) {
                try {
                    task2.migrate(context);
                } catch (Throwable th2) {
                }
            }
        }
        String str2 = PreferenceStore.getPrefsName();
        // Written even when a task threw, so once this reads back as 2, tasks of version 2 or
        // lower are skipped on later runs.
        PreferenceStore.writeValue(VERSION_KEY, 2);
    }

    public static void runTasks(Context context) {
        Integer value;
        String str = PreferenceStore.getPrefsName();
        int i = 0;
        try {
            String stored = PreferenceStore.readDecrypted(VERSION_KEY);
            if (stored != null) {
                i = Integer.parseInt(stored);
            }
            value = Integer.valueOf(i);
        } catch (Throwable th) {
            PreferenceStore.removeValue(VERSION_KEY);
            value = null;
        }
        // If parseInt throws, value is null and i is still 0, so the phase runs; once the stored
        // version reads as 2 or more, the whole phase is skipped.
        if (2 > (value != null ? value.intValue() : i)) {
            ArrayList<Task2> deferredTasks = new ArrayList<>();
            for (Task2 candidate : TASKS) {
                if (candidate.isDeferred()) {
                    deferredTasks.add(candidate);
                }
            }
            for (Task2 task2 : deferredTasks) {
                int version = task2.getVersion();
                String str2 = PreferenceStore.getPrefsName();
                Integer value2 = null;
                try {
                    String stored2 = PreferenceStore.readDecrypted(VERSION_KEY);
                    if (stored2 != null) {
                        value2 = Integer.valueOf(Integer.parseInt(stored2));
                    }
                } catch (Throwable th2) {
                    PreferenceStore.removeValue(VERSION_KEY);
                }
                if (version > (value2 != null ? value2.intValue() : 0)) {
                    try {
                        task2.migrate(context);
                    } catch (Throwable th3) {
                    }
                }
            }
            new SafeHandlerExecutor(ServerTarget.Primary.INSTANCE, true).post(new RunnableTask(context, 2));
        }
    }
}
