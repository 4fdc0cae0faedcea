/*
 * Subscriber for the GPS intervention report sent by DebouncedGpsTask; it casts a success response
 * to BaseResponse2 and does nothing further on success or error.
 */
package com.sankuai.sailor.base.intervention;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

public final class InterveneReportCallback extends RequestManager.QuietSubscriber {
    @Override
    public final void onNext(Object obj) {
        BaseResponse2 baseResponse2 = (BaseResponse2) obj;
    }

    @Override
    public final void onError(Throwable th) {
        // ignore
    }
}
