package com.sankuai.waimai.mach.manager_new.config;

import com.sankuai.waimai.mach.common.CommonParams;
import com.sankuai.waimai.mach.manager_new.gundam.GundamManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The bundle loader's update settings (BundleLoader.getConfig): the app the bundles are checked
 * for, and the check that start() runs at once and then every CHECK_INTERVAL_MINUTES.
 * SecureUtils.initMach stops the running checks and starts them again when Mach is set up anew.
 */
public final class LoaderConfig {
    public static final long CHECK_INTERVAL_MINUTES = 30;

    private final CommonParams params;
    private volatile UpdateChecker checker;
    private volatile Subscription subscription;

    public LoaderConfig(CommonParams params) {
        this.params = params;
    }

    /** Without the app's params there is nothing to ask the bundle server. */
    public boolean isEmpty() {
        return params == null;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void start() {
        if (isEmpty()) {
            return;
        }
        // The Gundam manager is made here, on Mach's start (the main thread): its store watches the app's lifecycle,
        // which only the main thread may do.
        if (checker == null) {
            checker = new UpdateChecker(GundamManager.getInstance());
        }
        subscription = Observable.interval(0, CHECK_INTERVAL_MINUTES, TimeUnit.MINUTES, Schedulers.io())
                .subscribe(tick -> checker.check(params, null), error -> UpdateChecker.reportFailure(new Exception(error)));
    }
}
