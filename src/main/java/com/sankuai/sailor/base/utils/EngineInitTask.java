/*
 * Builds the manager's TextToSpeech engine on a worker thread, passing the manager as init
 * listener and its engineName as the engine to bind. It then attaches an UtteranceCallback that
 * reaches the manager through this task. Any exception is logged and reported as a final init
 * failure.
 */
package com.sankuai.sailor.base.utils;

import android.speech.tts.TextToSpeech;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

public final class EngineInitTask implements Runnable {

    public final TtsManager manager;

    public EngineInitTask(TtsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            manager.tts =
                    new TextToSpeech(
                            PushLogger.getContext(),
                            manager,
                            manager.engineName);
            // Set after the engine is assigned, so the callback can reach the manager's listener.
            manager.tts.setOnUtteranceProgressListener(new UtteranceCallback(this));
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("TTS_ENGINE", "实例化 TextToSpeech 最终失败", e);
            CourierMonitor.getInstance().reportEvent("ttsFinalInitError");
        }
    }
}
