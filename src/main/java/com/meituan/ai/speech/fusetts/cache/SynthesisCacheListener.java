/*
 * Callback that receives synthesized audio bytes for a synthesis config, then either an error (int
 * code and message) or completion.
 */
package com.meituan.ai.speech.fusetts.cache;

import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface SynthesisCacheListener {
    /**
     * May throw IOException, so implementations can write the received bytes directly to a stream
     * or file.
     */
    void onData(@NotNull ActualSynthesisConfig actualSynthesisConfig, @NotNull byte[] bArr) throws IOException;

    void onError(@NotNull ActualSynthesisConfig actualSynthesisConfig, int i, @NotNull String str);

    void onComplete(@NotNull ActualSynthesisConfig actualSynthesisConfig);
}
