package com.sankuai.waimai.mach.manager_new.ioq;

import com.meituan.android.mss.net.TunnelResponseInfo;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

/**
 * One job of the bundle IO queue (load or delete a stored bundle): it runs execute, and ends with
 * finish(result), which tells the callback of its success; an exception is told as a failure.
 * The higher the priority, the sooner the queue runs it.
 */
public abstract class BundleTask<T> implements Runnable {
    public final TunnelResponseInfo tunnelInfo;
    public T data;
    public BundleCallback callback;

    protected BundleTask(TunnelResponseInfo tunnelInfo) {
        this.tunnelInfo = tunnelInfo;
    }

    public abstract String getTaskName();

    public abstract int getPriority();

    public abstract void execute() throws Exception;

    public BundleInfo getBundleInfo() {
        return tunnelInfo.getBundleInfo();
    }

    public void setCallback(BundleCallback callback) {
        this.callback = callback;
    }

    public void finish(T result) {
        data = result;
        if (callback != null) {
            callback.onSuccess(this);
        }
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(this, e);
            }
        }
    }
}
