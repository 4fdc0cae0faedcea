/*
 * Logs fragment lifecycle transitions through MrnUtils.logPassportEvent. registerFragmentLogger
 * attaches one callbacks object to a FragmentManager. Each overridden hook forwards the fragment
 * and the hook's name to logFragmentEvent, which records the fragment's runtime class name under
 * the "Fragment_LifeCycle" tag. Only six hooks are overridden: created, view created, resumed,
 * paused, view destroyed and destroyed; other transitions such as started or attached are not
 * logged.
 */
package com.meituan.passport.oversea.utils;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.meituan.android.mrn.util.MrnUtils;

public final class FragmentLifecycleLogger {

    /**
     * A null fragment is skipped silently; the logged name is the concrete subclass, not Fragment.
     */
    public static void logFragmentEvent(Fragment fragment, String event) {
        if (fragment != null) {
            // 输出 Fragment 类名和事件
            MrnUtils.logPassportEvent("Fragment_LifeCycle", fragment.getClass().getName(), event);
        }
    }

    /**
     * Each call registers a new callbacks instance, so registering twice on the same manager logs
     * every overridden event twice.
     */
    public static void registerFragmentLogger(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        // The trailing true makes the callbacks also fire for fragments held by the child managers
        // of fragments under fm, not only for fm's direct fragments.
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm,
                                          @NonNull Fragment f,
                                          @Nullable Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
                logFragmentEvent(f, "onFragmentCreated");
            }

            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentDestroyed(fm, f);
                logFragmentEvent(f, "onFragmentDestroyed");
            }

            @Override
            public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentPaused(fm, f);
                logFragmentEvent(f, "onFragmentPaused");
            }

            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentResumed(fm, f);
                logFragmentEvent(f, "onFragmentResumed");
            }

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm,
                                              @NonNull Fragment f,
                                              @NonNull View v,
                                              @Nullable Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                logFragmentEvent(f, "onFragmentViewCreated");
            }

            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm,
                                                @NonNull Fragment f) {
                super.onFragmentViewDestroyed(fm, f);
                logFragmentEvent(f, "onFragmentViewDestroyed");
            }
        }, true);
    }


}
