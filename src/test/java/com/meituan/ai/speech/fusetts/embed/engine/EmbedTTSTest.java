package com.meituan.ai.speech.fusetts.embed.engine;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class EmbedTTSTest {

    @Test
    public void stopReachesTheEngineWhileASynthesisHoldsTheInstance() throws Exception {
        final EmbedTTS tts = new EmbedTTS();
        final AtomicBoolean reachedEngine = new AtomicBoolean();
        Thread stopper = new Thread(() -> {
            try {
                tts.stopEngineSynthesis(null);
            } catch (UnsatisfiedLinkError noNativeLibraryHere) {
                reachedEngine.set(true);
            }
        });
        // A running startSynthesisVoice holds this monitor until the native call returns.
        synchronized (tts) {
            stopper.start();
            stopper.join(2000);
            assertTrue(reachedEngine.get());
        }
        stopper.join();
    }
}
