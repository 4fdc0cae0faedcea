/*
 * A lookup contract that returns a non-null ListenerBucket for a class or a name.
 * ServiceImplProvider supplies ListenerService for it. In the nested options, context or mode
 * yields a ListenerRequest and filter flags yield a ListenerDispatch. CheckResult flags any call
 * whose returned object is ignored.
 */
package com.sankuai.xm.base.service;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.sankuai.xm.base.service.impl.ListenerService;

public interface ServiceFinder {

    public interface ServiceContextOption<T> {
        @CheckResult
        ListenerService.ListenerRequest withContext(Context context);

        @CheckResult
        ListenerService.ListenerRequest withMode(short mode);
    }

    public interface ServiceFlagsOption<T> {
        @CheckResult
        ListenerService.ListenerDispatch withFilters(short... flags);
    }

    @NonNull
    ListenerService.ListenerBucket findByClass(@NonNull Class cls);

    @NonNull
    ListenerService.ListenerBucket findByName(String name);

    @NonNull
    ListenerService.ListenerBucket get(@NonNull Class cls);

    @NonNull
    ListenerService.ListenerBucket get(@NonNull String name);
}
