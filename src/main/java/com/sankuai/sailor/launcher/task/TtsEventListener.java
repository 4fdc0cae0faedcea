/*
 * TTS callback that TtsTask passes to initTTSManager; it drops every synthesis event.
 */
package com.sankuai.sailor.launcher.task;

import com.meituan.ai.speech.fusetts.callback.SynthesisEvent;
import com.meituan.ai.speech.fusetts.callback.TTSCallback;

import org.jetbrains.annotations.NotNull;

public final class TtsEventListener implements TTSCallback {

    @Override
    public void onEvent(@NotNull SynthesisEvent synthesisEvent) {
        // 事件无需处理
    }
}
