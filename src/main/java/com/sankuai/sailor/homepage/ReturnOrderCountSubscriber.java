/*
 * Relays each return-order count from an Rx stream to the activity's popup; errors are logged
 * only.
 */
package com.sankuai.sailor.homepage;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SailorUtils;

import rx.Subscriber;

public final class ReturnOrderCountSubscriber extends Subscriber<Integer> {
    public final CourierMainActivity activity;

    public ReturnOrderCountSubscriber(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Under the Rx contract no onNext follows an error, so the popup stays at its last value.
        SailorUtils.logWarnFormattedThrowable("CourierMainActivity", "observeReturnOrderCount error ", throwable);
    }

    @Override
    public void onNext(Integer count) {
        // The popup must exist before the first count arrives.
        activity.returnOrderPopup.updateReturnCount(count);
    }
}
