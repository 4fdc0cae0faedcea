package com.dianping.sdk.pike;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Pike SDK's global entry: the Pike push server is outside this build, so init
 * keeps the app's settings and the tunnel never opens (isTunnelReady stays false, no message
 * arrives). Listeners and tasks are kept and run as the SDK would.
 */
public final class PikeGlobal {
    public static volatile Context context;
    public static volatile boolean enabled;
    public static volatile boolean debugEnabled;
    public static volatile String compassValue;
    public static volatile int appId;
    public static volatile UuidProvider uuidProvider;
    public static volatile TokenCallback tokenCallback;
    /** Listeners by biz id; the global tunnel's are under "". */
    public static final Map<String, List<PikeListener>> tunnelListeners = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "pike-global");
        thread.setDaemon(true);
        return thread;
    });

    public interface UuidProvider {
        String getUuid();
    }

    public interface TokenCallback {
        String getToken();
    }

    public static void setEnabled(boolean enabled) {
        PikeGlobal.enabled = enabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        PikeGlobal.debugEnabled = debugEnabled;
    }

    public static void setCompassValue(String value) {
        compassValue = value;
    }

    public static boolean canInit() {
        return context == null;
    }

    public static void init(Context context, int appId, UuidProvider provider) {
        uuidProvider = provider;
        init(context, appId);
    }

    public static void init(Context context, int appId, TokenCallback callback) {
        tokenCallback = callback;
        init(context, appId);
    }

    private static void init(Context context, int appId) {
        if (context != null && canInit()) {
            PikeGlobal.context = context.getApplicationContext();
            PikeGlobal.appId = appId;
        }
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void addTunnelListener(String bizId, PikeListener listener) {
        if (listener != null) {
            tunnelListeners.computeIfAbsent(bizId == null ? "" : bizId, k -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    public static void removeTunnelListener(String bizId, PikeListener listener) {
        List<PikeListener> listeners = tunnelListeners.get(bizId == null ? "" : bizId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** No tunnel is ever opened here. */
    public static boolean isTunnelReady(String bizId) {
        return false;
    }
}
