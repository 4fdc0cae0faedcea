package com.meituan.android.common.weaver.impl;

import android.app.Application;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.impl.shellcommon.CommonShell;
import com.meituan.android.common.weaver.interfaces.IWeaver;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sets up the first-frame monitor: installs itself as Weaver.weaver, keeps the app's config (whose
 * Horn config name the monitor's RemoteConfig reads) and shell, and holds the listeners pages
 * register by type. The measuring engine that turns page events into first-frame reports (page paths,
 * grid checks, rules) is not in this tree: events handed to weave are dropped until it is.
 */
public final class WeaverProxy implements IWeaver {

    private static volatile IFFPConfig sConfig;
    static volatile CommonShell sShell;

    final Map<Class<?>, Set<Object>> listeners = new ConcurrentHashMap<>();

    private WeaverProxy() {
    }

    /** Runs once; later calls keep the first setup. */
    public static synchronized void init(@NonNull Application application, @NonNull CommonShell shell,
            @NonNull IFFPConfig config) {
        if (Weaver.weaver instanceof WeaverProxy) {
            return;
        }
        sShell = shell;
        sConfig = config;
        Weaver.weaver = new WeaverProxy();
    }

    @NonNull
    public static String hornConfigName() {
        IFFPConfig config = sConfig;
        return config == null ? "ffp_config" : config.hornConfigName();
    }

    @Override
    public void weave(@NonNull WeaverEvent event) {
    }

    @Override
    public <T> void registerListener(@NonNull T listener, Class<T> clazz) {
        listeners.computeIfAbsent(clazz, k -> ConcurrentHashMap.newKeySet()).add(listener);
    }

    @Override
    public <T> void unregisterListener(@NonNull T listener, Class<T> clazz) {
        Set<Object> set = listeners.get(clazz);
        if (set != null) {
            set.remove(listener);
        }
    }
}
