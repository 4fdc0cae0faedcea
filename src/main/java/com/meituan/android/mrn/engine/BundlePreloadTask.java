package com.meituan.android.mrn.engine;

import android.content.Context;
import android.os.Bundle;

/**
 * Type 0 preloads a bundle with a version and options. The type that emitted one value to an rx Subscriber
 * (Retrofit 1's rx call runnable, merged in here) is left out: nothing in the app creates it.
 */
public final class BundlePreloadTask implements Runnable {

    public final Object bundleArgs;
    public final Object payload;
    public final Object target;
    public final Object extra;
    public final int taskType;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                BundlePreloadHelper.preloadBundle(((Context) this.payload).getApplicationContext(), (String) this.target, (String) this.extra, (Bundle) this.bundleArgs);
                break;
            default:
                throw new IllegalStateException("kind " + this.taskType);
        }
    }

    public BundlePreloadTask(Context ctx, String bundlePath, String bundleVersion, Bundle options) {
        this.taskType = 0;
        this.payload = ctx;
        this.target = bundlePath;
        this.extra = bundleVersion;
        this.bundleArgs = options;
    }
}
