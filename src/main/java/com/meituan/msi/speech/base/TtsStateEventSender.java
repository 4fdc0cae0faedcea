package com.meituan.msi.speech.base;

import com.meituan.msi.bean.ApiCallback;

/**
 * Keeps the callback from addTTSStateEventListener so that events can be sent through it
 * repeatedly.
 */
public final class TtsStateEventSender {

    public final ApiCallback apiCallback;

    public TtsStateEventSender(ApiCallback apiCallback) {
        this.apiCallback = apiCallback;
    }

    public void sendEvent(TtsStateEventResponse response) {
        this.apiCallback.onEvent(response);
    }
}
