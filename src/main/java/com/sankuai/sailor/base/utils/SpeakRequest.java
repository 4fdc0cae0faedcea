/*
 * Carries one speak call's text, callback and monitoring map from TtsManager.speak to the end of
 * the locale check. At that point it either starts playback or reports failure.
 */
package com.sankuai.sailor.base.utils;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.util.TtsCallback;

import java.util.HashMap;

public final class SpeakRequest {

    public final TtsManager manager;
    public final TtsCallback callback;
    public final HashMap params;
    public final String text;

    public SpeakRequest(TtsManager manager, TtsCallback callback, HashMap params, String text) {
        this.manager = manager;
        this.callback = callback;
        this.params = params;
        this.text = text;
    }

    /**
     * On success it builds an utterance id, notifies the callback, applies the configured pitch
     * and speaks. Otherwise it tells the callback and counts an error whose message depends on
     * whether tts is null.
     */
    public final void onSpeakReady(boolean supported, TextToSpeech tts) {
        if (supported && tts != null) {
            String speakText = text;
            // Example: a text hash of 99 at time 5000 gives "99_5000", so the same text spoken
            // later gets a new id.
            String utteranceId = speakText.hashCode() + "_" + System.currentTimeMillis();
            Bundle bundle = new Bundle();
            bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);

            callback.onTtsReady();
            float pitch = CourierConfig.getInstance().getTtsPitch();
            SailorUtils.logWarnWithTagCopy("TTS_ENGINE", "setPitch: " + pitch);
            tts.setPitch(pitch);
            CourierMonitor.getInstance().reportCount("startSpeakTTSSuccess", params);
            // QUEUE_FLUSH drops anything queued or playing, which UtteranceCallback then sees as a
            // start of a different id.
            tts.speak(speakText, TextToSpeech.QUEUE_FLUSH, bundle, utteranceId);
        } else {
            callback.onTtsUnsupported();
            // params is the map built in TtsManager.speak, so the error report keeps its text and
            // locale entries.
            params.put("errorMsg", tts == null ? "tts语音引擎未就绪" : "语言不支持");
            CourierMonitor.getInstance().reportCount("startSpeakTTSError", params);
        }
    }
}
