package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.weaver.impl.natives.DaltaVoPathHelper;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;

import com.meituan.android.common.weaver.impl.shellcommon.CommonShell;
import com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl;
import com.meituan.android.common.weaver.interfaces.IWeaver;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageDaltaVo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sets up the first-frame monitor: installs itself as Weaver.weaver, keeps the app's config (whose
 * Horn config name the monitor's RemoteConfig reads, and is kept up to date from) and shell, holds the
 * listeners pages register by type, and follows the app's pages: each page enters the page stack when
 * it is created and is marked as the top page when it shows (a DaltaVo page by the bundle it shows).
 * The measuring engine that turns page events into first-frame reports (grid checks, rules) is not in
 * this tree: events handed to weave are dropped until it is.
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
        Horn.register(hornConfigName(), new HornCallback() {
            @Override
            public void onChanged(boolean exists, String text) {
                if (exists && !TextUtils.isEmpty(text)) {
                    RemoteConfig.sConfig.fromHorn(text);
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new PageCallbacks());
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

    /** Hands the app's pages to the page stack and names the page on top. */
    static final class PageCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            PageStacker.getInstance().addPage(activity, FFPUtil.currentTimeMillis());
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            PageStacker.getInstance().onActivityResume(activity);
            PagePathHelper page = activity instanceof IFFPPageDaltaVo ? new DaltaVoPathHelper(activity)
                    : new PagePathHelper.NativePathHelper(activity);
            FFPTopPageImpl.pagePath = page.hasSpecialPagePath() ? page.getConfigPagePath() : page.getPagePath();
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            PageStacker.getInstance().onActivityStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            PageStacker.getInstance().onActivityDestroy(activity);
        }
    }
}
