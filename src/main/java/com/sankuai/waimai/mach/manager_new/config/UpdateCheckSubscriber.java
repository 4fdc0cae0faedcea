/*
 * Bridges an Rx stream of UpdateResponse values to an UpdateResultListener, and clears the
 * checker's isUpdating flag once a result or error has been delivered.
 */
package com.sankuai.waimai.mach.manager_new.config;

import com.sankuai.waimai.mach.manager.download.update.UpdateResponse;

import rx.Subscriber;

public final class UpdateCheckSubscriber extends Subscriber<UpdateResponse> {
    public final UpdateChecker checker;
    public final UpdateChecker.UpdateResultListener listener;

    public UpdateCheckSubscriber(UpdateChecker checker, UpdateChecker.UpdateResultListener listener) {
        super();
        this.checker = checker;
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        listener.onFail(new Exception(e));
        checker.isUpdating = false;
    }

    @Override
    public void onNext(UpdateResponse resp) {
        // The listener runs before updateCount is bumped and isUpdating is cleared, so the flag
        // stays true for the whole delivery.
        listener.onSuccess(resp);
        checker.updateCount.getAndIncrement();
        checker.isUpdating = false;
    }
}
