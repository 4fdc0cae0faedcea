package com.meituan.msi.speech.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.ApiCallback;

/**
 * Maps the speech-scope TTS MSI methods onto abstract hooks that a business implementation fills
 * in.
 */
public abstract class IBaseBizAdaptor implements IMsiCustomApi {

    @MsiApiMethod(name = "ttsInit", request = TtsInitParam.class, onUiThread = true, scope = "speech")
    public void msiTtsInit(TtsInitParam ttsInitParam, ApiCallback apiCallback) {
        // The init result reaches the caller only through TtsInitCallback, so init implementations
        // must call it.
        init(apiCallback, ttsInitParam, new TtsInitCallback(apiCallback));
    }

    @MsiApiMethod(name = "ttsStart", request = TtsStartParam.class, scope = "speech")
    public void msiTtsStart(TtsStartParam param, ApiCallback apiCallback) {
        // apiCallback is not used here; start results are not reported through it.
        start(param);
    }

    @MsiApiMethod(name = "ttsStop", onUiThread = true, scope = "speech")
    public void msiTtsStop(final ApiCallback apiCallback) {
        stop();
    }

    @MsiApiMethod(name = "addTTSStateEventListener", scope = "speech")
    public void msiAddTTSStateEventListener(ApiCallback apiCallback) {
        addStateListener(new TtsStateEventSender(apiCallback));
        // Success is returned right after registering. State changes arrive later through the
        // sender's onEvent.
        apiCallback.onSuccess("");
    }


    /**
     * Empty body: declared with isCallback so that TtsStateEventResponse events can be pushed
     * through TtsStateEventSender.
     */
    @MsiApiMethod(name = "ttsStateEvent", response = TtsStateEventResponse.class, isCallback = true, scope = "speech")
    public void ttsStateEvent(ApiCallback apiCallback) {
    }

    public abstract void init(ApiCallback text, TtsInitParam ttsInitParam, TtsInitCallback ttsInitCallback);

    public abstract void start(TtsStartParam param);

    public abstract void stop();

    public abstract void addStateListener(TtsStateEventSender sender);
}
