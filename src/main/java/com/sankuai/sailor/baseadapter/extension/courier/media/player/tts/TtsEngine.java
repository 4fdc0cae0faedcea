/*
 * Process-wide wrapper around the speech library's TTSManager, shared by every TtsPlayer through
 * getInstance. The manager is obtained on the first speak, where the synthesis config is also
 * built once and then reused; later calls rewrite only the language and voice. A TtsEventHandler
 * is built for each utterance and reports engine events back through the given forwarder. pause,
 * resume and stop act only once a manager exists.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.player.tts;

import android.text.TextUtils;

import com.meituan.ai.speech.fusetts.TTSManager;
import com.meituan.ai.speech.fusetts.config.TTSSynthesisConfig;
import com.sankuai.sailor.baseadapter.extension.courier.media.MediaSingleton;
import com.sankuai.sailor.baseadapter.extension.courier.media.player.TtsCallbackForwarder;
import com.sankuai.sailor.baseadapter.extension.courier.media.thread.TaskManager;

public final class TtsEngine {
    public static TtsEngine instance;
    public TTSSynthesisConfig config;
    public TTSManager manager;
    public String tag;
    public final static String BROADCAST_TAG = "TTS_END_DELAY_TAG";

    public static TtsEngine getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two threads that both saw null from
            // creating separate instances.
            synchronized (TtsEngine.class) {
                if (instance == null) {
                    instance = new TtsEngine();
                }
            }
        }
        return instance;
    }

    public final void pause() {
        String tag = this.tag;
        if (this.manager != null && TextUtils.equals(tag, this.tag)) {
            this.manager.pause();
        }
    }

    public final void resume() {
        String tag = this.tag;
        if (this.manager != null && TextUtils.equals(tag, this.tag)) {
            this.manager.resume();
        }
    }

    public final void speak(String utterance, TtsCallbackForwarder forwarder) {
        // Queued TaskManager work is cancelled and a running manager is stopped before the new
        // utterance starts.
        TaskManager.getInstance().cancelAll();
        if (this.manager == null) {
            this.manager = TTSManager.Companion.getInstance();
        } else {
            this.manager.stop();
        }
        this.tag = "TTS_SOUND";
        TTSManager ttsManager = this.manager;
        if (this.config == null) {
            this.config = new TTSSynthesisConfig();
            MediaSingleton.getInstance();
            this.config.setAppKey("");
            MediaSingleton.getInstance();
            this.config.setSecretKey("");
            this.config.setVolume(100);
            this.config.setSpeed(50);
            this.config.setOutputAudioFormat("pcm");
            this.config.setSampleRate(16000);
            this.config.setSynthMode("0");
            this.config.setEnableAudioCache(true);
        }
        this.config.setLanguage(utterance == null ? "" : utterance);
        if ("zh_HK".equals(utterance)) {
            this.config.setVoiceName("wenyue");
        } else {
            this.config.setVoiceName("meifanyu");
        }
        // The handler gets this engine so that its delayed end task can stop whichever manager the
        // engine holds when the task fires.
        ttsManager.start(utterance == null ? "" : utterance, this.config, new TtsEventHandler(this, forwarder));
    }

    public final void stop() {
        String tag = this.tag;
        if (this.manager != null && TextUtils.equals(tag, this.tag)) {
            TaskManager.getInstance().cancelAll();
            try {
                this.manager.stop();
                this.manager.release();
            } catch (Exception ignore) {
            }
        }
    }

}
