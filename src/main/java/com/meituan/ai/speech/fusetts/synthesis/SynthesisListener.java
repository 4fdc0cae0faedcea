/*
 * Callback contract for a single synthesis run. It reports the start, audio chunks with their
 * length, errors with code and message, and the finish, which may throw IOException.
 */
package com.meituan.ai.speech.fusetts.synthesis;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SynthesisListener {
    void onStart(@NotNull ActualSynthesisConfig data);
    
    void onError(@NotNull ActualSynthesisConfig data, int code, @NotNull String message);
    
    void onAudioData(@NotNull ActualSynthesisConfig data, @Nullable byte[] audio, int length);
    
    void onFinish(@NotNull ActualSynthesisConfig data, boolean completed) throws IOException;
}
