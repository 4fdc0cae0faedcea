/*
 * Logs the outcome of a coordinate upload under the CourierManageModel tag: an error with its
 * throwable, and each response with the same fixed message whatever its code.
 */
package com.sankuai.sailor.homepage.api.model;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import rx.Subscriber;

/**
 * 上报订阅者.
 */
public final class UploadCoordinatesSubscriber extends Subscriber<BaseResponse2<Object>> {
    @Override
    public void onError(Throwable th) {
        SailorUtils.error("CourierManageModel", "uploadCoordinates: ", th);
    }

    @Override
    public void onNext(BaseResponse2<Object> baseResponse2) {
        SailorUtils.info("CourierManageModel", "uploadCoordinates: ");
    }

    @Override
    public void onCompleted() {
    }
}
