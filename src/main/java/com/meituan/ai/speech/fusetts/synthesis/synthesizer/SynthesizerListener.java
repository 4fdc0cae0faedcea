/*
 * Notifies listeners when a synthesizer starts or stops, where the stop may come without a config.
 */
package com.meituan.ai.speech.fusetts.synthesis.synthesizer;

import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SynthesizerListener {
    
    void onStart(@NotNull ActualSynthesisConfig data);
    
    void onStop(@Nullable ActualSynthesisConfig data);
}
