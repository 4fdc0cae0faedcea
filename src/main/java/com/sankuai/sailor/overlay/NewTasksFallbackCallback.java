/*
 * Subscriber for the decline request whose only job is to refresh: success and failure alike call
 * WaybillOverlayManager.fetchNewTasks with openOrderList false, and the response body is never
 * read.
 */
package com.sankuai.sailor.overlay;

import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

public final class NewTasksFallbackCallback extends RequestManager.QuietSubscriber {
    public final WaybillOverlayManager owner;

    public NewTasksFallbackCallback(WaybillOverlayManager waybillOverlayManager) {
        this.owner = waybillOverlayManager;
    }

    @Override
    public final void onError(Throwable e) {
        WaybillOverlayManager.fetchNewTasks(this.owner, false);
    }

    @Override
    public final void onNext(Object obj) {
        WaybillOverlayManager.fetchNewTasks(this.owner, false);
    }
}
