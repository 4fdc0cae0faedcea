package com.sankuai.waimai.mach.manager_new.config;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.waimai.mach.common.CommonParams;
import com.sankuai.waimai.mach.log.Logger2;
import com.sankuai.waimai.mach.manager.download.update.UpdateResponse;
import com.sankuai.waimai.mach.manager_new.UpdateCallback;
import com.sankuai.waimai.mach.manager_new.gundam.GundamManager;
import com.sankuai.waimai.mach.manager_new.gundam.GundamUtils;
import com.sankuai.waimai.mach.manager_new.gundam.download.MPGundamPreloadRequest;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Asks the bundle server for the app's current bundle list; the answer goes to the Gundam manager,
 * which keeps the local bundles in step with it and downloads the new ones. One check runs at a
 * time.
 */
public final class UpdateChecker {
    /** The update check's path on the bundle server (GundamUtils' base URL). */
    public static final String UPDATE_PATH = "bundle/update";

    public interface UpdateResultListener {
        void onSuccess(UpdateResponse resp);

        void onFail(Exception e);
    }

    public interface UpdateService {
        @POST
        @Headers("post-fail-over:true")
        Observable<UpdateResponse> check(@Url String url, @Body MPGundamPreloadRequest request);
    }

    public final GundamManager updateHandler;
    /** Set while a check waits for its answer; cleared by UpdateCheckSubscriber. */
    public volatile boolean isUpdating;
    /** The checks answered so far. */
    public final AtomicInteger updateCount = new AtomicInteger();

    public UpdateChecker(GundamManager updateHandler) {
        this.updateHandler = updateHandler;
    }

    /** Sends the check for the app in params; null when a check is still running. */
    public Subscription check(CommonParams params, UpdateCallback callback) {
        if (isUpdating) {
            return null;
        }
        isUpdating = true;
        try {
            return GundamUtils.buildRetrofit().create(UpdateService.class).check(UPDATE_PATH, newRequest(params))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new UpdateCheckSubscriber(this, new UpdateCheckCallback(this, callback)));
        } catch (RuntimeException e) {
            isUpdating = false;
            reportFailure(e);
            return null;
        }
    }

    /** The check's request for the app in params, naming no bundle (the app's whole list). */
    public static MPGundamPreloadRequest newRequest(CommonParams params) {
        MPGundamPreloadRequest req = new MPGundamPreloadRequest();
        req.app = params.appName;
        req.app_version = params.appVersion;
        req.platform = params.platform;
        req.uuid = params.uuid;
        req.mach_version = params.machVersion;
        req.bundles = new ArrayList<>();
        return req;
    }

    /** A failed check goes to Mach's log report. */
    public static void reportFailure(Exception e) {
        Logger2.report("Mach", "check update failed! " + e.getMessage());
    }
}
