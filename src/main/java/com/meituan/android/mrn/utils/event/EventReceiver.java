/*
 * Receives each registered object that EventBus dispatches and names its default bus key.
 */
package com.meituan.android.mrn.utils.event;

import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

public interface EventReceiver<L, O> {
    void onEvent(Object event, CommonUtils2 sink);

    String getEventName();
}
