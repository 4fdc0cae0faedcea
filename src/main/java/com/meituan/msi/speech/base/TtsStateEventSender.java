/*
 * Wraps the ApiContext of one addTTSStateEventListener call and forwards every state response to
 * it through onEvent.
 */
package com.meituan.msi.speech.base;

import com.meituan.msi.bean.ApiContext;

public final class TtsStateEventSender {

    public final ApiContext apiCallback;

    public TtsStateEventSender(ApiContext apiCallback) {
        this.apiCallback = apiCallback;
    }

    public void sendEvent(TtsStateEventResponse response) {
        this.apiCallback.onEvent(response);
    }
}
