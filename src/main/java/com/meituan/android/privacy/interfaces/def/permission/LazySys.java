/*
 * Lazily builds a single Sys per holder, using double-checked locking on a volatile field so
 * concurrent callers share it.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public final class LazySys<T extends GuardedContext> {

    public volatile T instance;

    public final T get(@NonNull Context context, @NonNull PermissionGuard guard) {

        if (instance == null) {

            synchronized (this) {

                if (instance == null) {

                    try {

                        final Class<?>[] sig = {Context.class, PermissionGuard.class};
                        instance = (T) Sys.class.getConstructor(sig).newInstance(context, guard);
                    } catch (Throwable t) {

                        throw new IllegalStateException(t);
                    }
                }
            }
        }
        return instance;
    }
}
