package com.sankuai.waimai.mach.manager_new;

import com.meituan.android.mss.net.TunnelResponseInfo;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;
import com.sankuai.waimai.mach.manager_new.gundam.ioqueue.GundamDeleteTask;
import com.sankuai.waimai.mach.manager_new.gundam.ioqueue.GundamLoadTask;
import com.sankuai.waimai.mach.manager_new.ioq.BundleCallback;
import com.sankuai.waimai.mach.manager_new.ioq.BundleTask;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * The bundle loader's file client: loads, deletes and moves stored bundles on one background
 * thread, one task after the other, so two tasks never touch a bundle folder at once.
 */
public final class NetworkClient {

    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "MachBundleIO");
        thread.setDaemon(true);
        return thread;
    });

    /** Loads the entry's stored bundle (GundamLoadTask); the callback gets the task back. */
    public void load(BundleEntry entry, BundleCallback callback) {
        submit(new GundamLoadTask(tunnelInfo(entry.info), entry), callback);
    }

    /** Deletes the entry's stored bundle (GundamDeleteTask); the callback gets the task back. */
    public void deleteBundle(BundleEntry entry, BundleCallback callback) {
        submit(new GundamDeleteTask(tunnelInfo(entry.info), entry), callback);
    }

    /** Moves a downloaded bundle folder to its place in the store; the future answers whether it moved. */
    public MoveTask moveBundle(BundleInfo info, String fromPath, String toPath) {
        return new MoveTask(new File(fromPath), new File(toPath));
    }

    public void execute(Runnable task) {
        ioExecutor.execute(task);
    }

    private void submit(BundleTask<?> task, BundleCallback callback) {
        task.setCallback(callback);
        ioExecutor.execute(task);
    }

    private static TunnelResponseInfo tunnelInfo(BundleInfo info) {
        TunnelResponseInfo tunnelInfo = new TunnelResponseInfo();
        tunnelInfo.setBundleInfo(info);
        return tunnelInfo;
    }

    /** A folder move that runs on the client's thread once toFutureTask is called. */
    public final class MoveTask implements Callable<Boolean> {
        private final File from;
        private final File to;

        MoveTask(File from, File to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public Boolean call() {
            if (!from.exists()) {
                return false;
            }
            File parent = to.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            return from.renameTo(to);
        }

        public FutureTask<Boolean> toFutureTask() {
            FutureTask<Boolean> future = new FutureTask<>(this);
            ioExecutor.execute(future);
            return future;
        }
    }
}
