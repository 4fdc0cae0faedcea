/*
 * Process-wide holder for the file module's shared state. A single lazily created instance owns a
 * transfer manager, a file proxy, the application context and the storage directory path. The
 * static methods pass logging settings and event reports straight to ProxyHelper. init must run
 * before getContext or getStorageDir return anything but null.
 */
package com.sankuai.xm.file;

import android.content.Context;

import com.sankuai.xm.base.util.StorageUtils;
import com.sankuai.xm.file.proxy.FileProxy;
import com.sankuai.xm.file.proxy.ProxyHelper;
import com.sankuai.xm.file.transfer.TransferManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FileManager {

    public static FileManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void setLogLevel(int level) {
        ProxyHelper.setLogLevel((short) level);
    }

    public static void setLogTag(String logTag) {
        ProxyHelper.setLogTag(logTag);
    }

    public static void reportEvent(long cts, String key, String extras) {
        ProxyHelper.reportEvent(cts, key, extras);
    }

    public Context getContext() {
        return context;
    }

    public String getStorageDir() {
        return storageDir;
    }

    public FileProxy getProxy() {
        return proxy;
    }

    public TransferManager getTransferManager() {
        return transferManager;
    }

    public void init(Context context) {
        // compareAndSet lets only the first call fill the fields; later calls, even with a
        // different context, change nothing.
        if (initialized.compareAndSet(false, true)) {
            this.context = context.getApplicationContext();
            storageDir = StorageUtils.getStorageDir().getAbsolutePath();
        }
    }

    /**
     * The holder class creates the single instance when it is first used, so getInstance needs no
     * locking.
     */
    public static final class InstanceHolder {
        public static final FileManager INSTANCE = new FileManager();
    }

    public AtomicBoolean initialized = new AtomicBoolean(false);
    public TransferManager transferManager = new TransferManager();
    public FileProxy proxy = new FileProxy();
    public String storageDir = null;
    public Context context = null;
}
