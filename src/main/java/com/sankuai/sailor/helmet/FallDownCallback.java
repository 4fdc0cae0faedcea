/*
 * Subscriber for the detectFallDownEvent request that ignores both the response and any error, so
 * a failed report is neither retried nor logged here.
 */
package com.sankuai.sailor.helmet;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

public final class FallDownCallback extends RequestManager.QuietSubscriber<BaseResponse2<String>> {
    @Override
    public final void onNext(BaseResponse2<String> baseResponse) {
    }

    @Override
    public final void onError(Throwable th) {
    }
}
