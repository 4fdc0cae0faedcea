package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.sdk.pike.service.MainThreadExecutor;
import com.dianping.sdk.pike.service.PikeService;

/**
 * A business client of the Pike link: one biz id, started and stopped by its owner. Its tasks run
 * on the Pike executor through the shared raw link client (a stand-in that connects nowhere).
 */
public abstract class PikeBaseClient {
    public final Context context;
    public final PikeClientConfig config;
    public final PikeService rawClient = PikeService.getInstance();
    public volatile boolean started;

    protected PikeBaseClient(Context context, PikeClientConfig config) {
        this.context = context;
        this.config = config;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public abstract void subscribe(String topic);

    public abstract void unsubscribe(String topic);

    /** A client that is not started fails the call with -1. */
    protected boolean ensureAvailable(PacketCallback callback) {
        if (!started) {
            notifyFailure(callback, -1, "client not started.");
            return false;
        }
        return true;
    }

    public static void notifyFailure(PacketCallback callback, int code, String message) {
        if (callback != null) {
            MainThreadExecutor.getInstance().postFailure(callback, code, message);
        }
    }

    protected void runTask(Runnable task, PacketCallback callback) {
        PikeGlobal.execute(task);
    }
}
