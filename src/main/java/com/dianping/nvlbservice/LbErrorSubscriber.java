/*
 * Subscriber that logs any error under the "LBManagerService" tag and ignores both emitted items
 * and completion.
 */
package com.dianping.nvlbservice;

public final class LbErrorSubscriber extends rx.Subscriber<Object> {
    @Override
    public final void onError(Throwable th) {
        com.dianping.codelog.Utils.SailorUtils.logThrowable("LBManagerService", th);
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onNext(Object obj) {
    }
}
