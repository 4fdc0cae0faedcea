package com.meituan.android.mrn.engine;

import android.content.Context;
import android.os.Bundle;

import retrofit.n$d$a;
import rx.Subscriber;

/**
 * Type 0 preloads a bundle with a version and options; type 1 emits one value to an rx Subscriber.
 * Field names do not describe type 1 contents, so see the constructors.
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
                Subscriber subscriber = (Subscriber) this.payload;
                try {
                    // Nothing is emitted once the subscriber has unsubscribed, and onCompleted
                    // follows only a successful onNext. Only retrofit.p goes to onError; any other
                    // exception leaves run().
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(((n$d$a) this.target).a((retrofit.k) this.extra).b);
                        subscriber.onCompleted();
                    }
                } catch (retrofit.p error) {
                    subscriber.onError(error);
                }
        }
    }

    public BundlePreloadTask(Context ctx, String bundlePath, String bundleVersion, Bundle options) {
        this.taskType = 0;
        this.payload = ctx;
        this.target = bundlePath;
        this.extra = bundleVersion;
        this.bundleArgs = options;
    }

    public BundlePreloadTask(retrofit.r owner, Subscriber subscriber, n$d$a invoker, retrofit.k request) {
        this.taskType = 1;
        this.bundleArgs = owner;
        this.payload = subscriber;
        this.target = invoker;
        this.extra = request;
    }
}
