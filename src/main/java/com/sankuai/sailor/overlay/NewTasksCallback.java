/*
 * Subscriber for the new-task list request sent by WaybillOverlayManager.fetchNewTasks: a usable
 * response is passed to refreshWaybills with the open-order-list flag fixed at construction, then
 * kept in NewTaskModel as the last response. Errors are dropped silently.
 */
package com.sankuai.sailor.overlay;

import android.text.TextUtils;

import com.sankuai.sailor.homepage.api.model.NewTaskModel;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;

public final class NewTasksCallback extends RequestManager.QuietSubscriber {
    public final WaybillOverlayManager owner;
    public final boolean openOrderListOnEmpty;

    public NewTasksCallback(WaybillOverlayManager waybillOverlayManager, boolean openOrderListOnEmpty) {
        this.owner = waybillOverlayManager;
        this.openOrderListOnEmpty = openOrderListOnEmpty;
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onNext(Object obj) {
        BaseResponse2 t = (BaseResponse2) obj;
        // A null response, a non-zero code or empty data changes nothing, so the card on screen
        // and the stored last response stay as they were; data must be a String.
        if (t != null && t.code == 0 && !TextUtils.isEmpty((CharSequence) t.data)) {
            this.owner.refreshWaybills((String) t.data, this.openOrderListOnEmpty);
            NewTaskModel.getInstance().setLastResponse((String) t.data);
        }
    }
}
