/*
 * Subscriber for the work-info request started by HeatMapModel.requestWorkInfo. It clears the
 * model's requesting flag on either outcome, passes errors to the listener, and reports area info
 * only when code is 0 and data is non-null.
 */
package com.sankuai.sailor.homepage.api.model;

import com.sankuai.sailor.homepage.CourierMainActivity.HeatMapLoadListener;
import com.sankuai.sailor.homepage.api.bean.HomepageAreaInfo;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

public final class HeatMapRequestCallback extends RequestManager.QuietSubscriber {
    public final HeatMapModel model;
    public final HeatMapLoadListener listener;

    public HeatMapRequestCallback(HeatMapModel model, HeatMapLoadListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void onError(Throwable throwable) {
        model.requesting = false;
        listener.onLoadError(throwable);
    }

    @Override
    public final void onNext(Object o) {
        BaseResponse2 baseResponse = (BaseResponse2) o;
        model.requesting = false;
        // A non-zero code or null data clears the flag but notifies the listener of nothing.
        if (null != baseResponse && baseResponse.code == 0) {
            Object data = baseResponse.data;
            if (null != data) {
                listener.onLoadSuccess((HomepageAreaInfo) data);
            }
        }
    }
}
