/*
 * Runs a GundamCallback's onLoad on the download executor through an AsyncTask that load starts
 * from the main thread. When already on the main thread, load starts it at once; otherwise it
 * posts it there and records the posted runnable in pendingRunnables. Each LoadTask is listed in
 * activeTasks under its bundle key from onPreExecute until onPostExecute. Both maps are guarded by
 * the GundamLoader class lock.
 */
package com.sankuai.waimai.mach.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mrn.container.MultiActionTask;
import com.sankuai.waimai.mach.common.ExecutorPools;
import com.sankuai.waimai.mach.manager_new.gundam.GundamCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loader for mach
 */
public final class GundamLoader {

    @NonNull
    public static final HashMap<String, List<Object>> activeTasks = new HashMap<>();
    @NonNull
    public static final HashMap<String, List<Runnable>> pendingRunnables = new HashMap<>();
    @NonNull
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(@NonNull GundamCallback listener) {
        BundleLoadTask bundleLoadTask;
        bundleLoadTask = new BundleLoadTask(listener);
        if (isMainThread()) {
            try {
                // Any throwable from starting the task is swallowed, so load does not throw on
                // this path.
                bundleLoadTask.run();
            } catch (Throwable ignored) {
            }
        } else {
            // off the main thread: remember the task and hand it to the main thread
            MultiActionTask task = new MultiActionTask(bundleLoadTask, 3);
            // The map is shared across threads, so the list is created and added to under the
            // class lock. Every entry goes under the single key "GundamLocalBundles".
            synchronized (GundamLoader.class) {
                List<Runnable> runnables = pendingRunnables.get("GundamLocalBundles");
                if (runnables == null) {
                    runnables = new ArrayList<>();
                    pendingRunnables.put("GundamLocalBundles", runnables);
                }
                runnables.add(task);
            }
            // Posting hands the run to the main thread, where the AsyncTask is started as the
            // platform requires.
            mainHandler.post(task);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public abstract static class LoadCallback implements GundamCallback {

    }

    /**
     * doInBackground runs listener.onLoad on ExecutorPools.downloadExecutor and always returns
     * null; onPreExecute and onPostExecute run on the main thread.
     */
    public static final class LoadTask<T extends Object> extends AsyncTask<Void, Void, T> {

        @Nullable
        public final GundamCallback listener;
        @Nullable
        public final String bundleKey;

        public LoadTask(@NonNull final GundamCallback listener) {
            this.listener = listener;
            this.bundleKey = "GundamLocalBundles";
        }

        public final void start() {
            // executeOnExecutor sends the work to the download pool rather than the default
            // AsyncTask executor.
            this.executeOnExecutor(ExecutorPools.downloadExecutor, new Void[0]);
        }

        @Override
        public final T doInBackground(Void... params) {
            final GundamCallback listener = this.listener;
            if (listener != null) {
                listener.onLoad();
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            final String key = this.bundleKey;
            synchronized (GundamLoader.class) {
                List<Object> tasks = activeTasks.get(key);
                if (tasks == null) {
                    tasks = new ArrayList<>();
                    activeTasks.put(key, tasks);
                }

                tasks.add(this);
            }
        }

        @Override
        public final void onPostExecute(T result) {
            final String key = this.bundleKey;
            synchronized (GundamLoader.class) {
                final List<Object> tasks = activeTasks.get(key);
                if (tasks != null) {
                    tasks.remove(this);
                }
            }
        }
    }
}
