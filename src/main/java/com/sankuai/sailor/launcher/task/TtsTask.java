/*
 * Startup task that initializes the TTS manager with one TtsEnvironment, created in the
 * constructor, and a new event listener.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.ai.speech.fusetts.TTSManager;
import com.meituan.android.aurora.AuroraUITask;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;

public final class TtsTask extends AuroraUITask {

    public final TtsEnvironment ttsEnvironment;

    public TtsTask() {
        super("TTS");
        ttsEnvironment = new TtsEnvironment();
    }

    @Override
    public void execute(Application application) {
        // When the "closeMtTTS" flag is true, initialization is skipped entirely; an absent key
        // counts as false.
        boolean closeMtTTS = CourierConfig.getInstance().getBoolean("closeMtTTS", false);
        if (closeMtTTS) {
            return;
        }
        TTSManager.Companion.getInstance().initTTSManager(application, ttsEnvironment, new TtsEventListener());
    }
}
