/*
 * Forwards synthesis events from a running start() call to whatever state listener the owning
 * adaptor holds at that moment, after converting each event into an MSI response.
 */
package com.meituan.ai.speech.fusetts.msi;

import com.meituan.ai.speech.fusetts.callback.SynthesisEvent;
import com.meituan.ai.speech.fusetts.callback.TTSCallback;
import com.meituan.msi.speech.base.TtsStateEventSender;
import com.meituan.msi.speech.base.TtsStateEventResponse;

import org.jetbrains.annotations.NotNull;

public final class StateEventCallback implements TTSCallback {
    public final TTSMsiExtendApi extendApi;
    
    public StateEventCallback(TTSMsiExtendApi extendApi) {
        this.extendApi = extendApi;
    }
    
    @Override
    public final void onEvent(@NotNull SynthesisEvent event) {
        // The listener is read on each event rather than captured, so a listener set after start()
        // still receives events, and after onDestroy clears it, events are dropped.
        TtsStateEventSender listener = extendApi.eventListener;
        if (listener != null) {
            listener.sendEvent(translate(event));
        }
    }
    
    /**
     * The event message fills both message and errorMsg, the sub-code becomes errorCode, and the
     * extra string is carried as sessionId.
     */
    private TtsStateEventResponse translate(SynthesisEvent event) {
        if (event == null) return null;
        TtsStateEventResponse ttsStateEventResponse = new TtsStateEventResponse();
        ttsStateEventResponse.eventId = event.getCode();
        ttsStateEventResponse.message = event.getMessage();
        ttsStateEventResponse.sessionId = event.getExtra();
        ttsStateEventResponse.errorCode = event.getSubCode();
        ttsStateEventResponse.errorMsg = event.getMessage();
        return ttsStateEventResponse;
    }
}
