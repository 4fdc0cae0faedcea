/*
 * Binds the speech API names ttsInit, ttsStart, ttsStop and addTTSStateEventListener to methods
 * that forward to four abstract hooks a subclass implements. Init receives a TtsInitCallback and
 * listener registration receives a TtsStateEventSender, both wrapping the caller's ApiContext, and
 * the subclass reports init results and later state events through them.
 */
package com.meituan.msi.speech.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public abstract class IBaseBizAdaptor implements IMsiApi {

    @MsiApiMethod(name = "ttsInit", request = TtsInitParam.class, onUiThread = true, scope = "speech")
    public void msiTtsInit(TtsInitParam ttsInitParam, ApiContext apiCallback) {
        init(apiCallback, ttsInitParam, new TtsInitCallback(apiCallback));
    }

    @MsiApiMethod(name = "ttsStart", request = TtsStartParam.class, scope = "speech")
    public void msiTtsStart(TtsStartParam param, ApiContext apiCallback) {
        // The ApiContext is not passed on, so this method never answers the call itself; ttsStop
        // behaves the same way.
        start(param);
    }

    @MsiApiMethod(name = "ttsStop", onUiThread = true, scope = "speech")
    public void msiTtsStop(final ApiContext apiCallback) {
        stop();
    }

    @MsiApiMethod(name = "addTTSStateEventListener", scope = "speech")
    public void msiAddTTSStateEventListener(ApiContext apiCallback) {
        addStateListener(new TtsStateEventSender(apiCallback));
        // Success is reported as soon as the sender is handed to the subclass, before any state
        // event can be sent.
        apiCallback.onSuccess("");
    }


    @MsiApiMethod(name = "ttsStateEvent", response = TtsStateEventResponse.class, isCallback = true, scope = "speech")
    public void ttsStateEvent(ApiContext apiCallback) {
    }

    public abstract void init(ApiContext text, TtsInitParam ttsInitParam, TtsInitCallback ttsInitCallback);

    public abstract void start(TtsStartParam param);

    public abstract void stop();

    public abstract void addStateListener(TtsStateEventSender sender);
}
