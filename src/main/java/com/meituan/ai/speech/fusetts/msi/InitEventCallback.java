/*
 * Adapts synthesis engine events into the result callback for the TTS init request. The instance
 * is handed to the init call, and only two event codes resolve that callback.
 */
package com.meituan.ai.speech.fusetts.msi;

import com.meituan.ai.speech.fusetts.callback.SynthesisEvent;
import com.meituan.ai.speech.fusetts.callback.TTSCallback;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.speech.base.TtsInitCallback;

import org.jetbrains.annotations.NotNull;

public final class InitEventCallback implements TTSCallback {
    
    public final TtsInitCallback resultCallback;
    
    public InitEventCallback(TtsInitCallback callback) {
        resultCallback = callback;
    }
    
    @Override
    public final void onEvent(@NotNull SynthesisEvent event) {
        // Event code 112 maps to success and 113 to failure, with the sub-code and message passed
        // through. Every other code is ignored, so the init callback may never fire.
        switch (event.getCode()) {
            case 112:
                resultCallback.onSuccess(EmptyResponse.INSTANCE);
                break;
            case 113:
                resultCallback.onFail(event.getSubCode(), event.getMessage());
        }
    }
}
