/*
 * Wraps a native text-to-speech engine through JNI. The engine is first initialized from front-end
 * and back-end buffers, then configured with a voice, a language and numeric parameters. Each
 * synthesis runs as a blocking native call on one text. onGetVoiceData forwards audio chunks to
 * the registered listener, and onFailed records the message that startSynthesisVoice reports when
 * the native call returns an error code. Initialization, configuration and synthesis are
 * synchronized on the instance; stopping is not.
 */
package com.meituan.ai.speech.fusetts.embed.engine;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.ai.speech.fusetts.TTSManager;
import com.meituan.ai.speech.fusetts.config.TTSSessionManager;
import com.meituan.ai.speech.fusetts.log.TtsFuseLogger;
import com.meituan.ai.speech.fusetts.synthesis.ActualSynthesisConfig;
import com.meituan.android.cipstorage.CipStorage;

import java.io.IOException;

@Keep
public class EmbedTTS {
    private static final String TAG = "EmbedTTS";
    /**
     * Records whether the latest synthesis finished. It is set from the synthesis return code, set
     * to true by a final data chunk and set to false by onFailed.
     */
    private boolean completeSuccess = false;
    /**
     * Filled by onFailed and cleared before each synthesis, so a message from an earlier run is
     * not reported for a new one.
     */
    private String errorMassage = "";
    private IEmbedEngineListener listener;
    /**
     * Updated only when init reaches the native result check. The debug early return leaves it
     * unchanged.
     */
    private boolean isEngineInitSuccess = false;

    @Keep
    private native int setVoiceName(byte[] voiceName, int length);

    @Keep
    private native int initEngine(byte[] frontEnd, int frontEndLength, byte[] backEnd, int backEndLength);

    @Keep
    private native void setParams(double speed, double volume, double d3);

    @Keep
    private native int synthesisVoice(String text);

    @Keep
    private native void setEngineLogPath(String path);

    @Keep
    private native int getStatus();

    @Keep
    private native int setLanguage(byte[] language, int length);

    @Keep
    private native void stop();

    @Keep
    private native String getVersion();

    public String getEngineVersion() {
        return getVersion();
    }

    /**
     * Both buffers must be non-null because their lengths are read. A native result of 0 marks the
     * engine ready, and any other value marks it not ready. When the debug switch is on, the
     * method returns -1 before the flag is updated.
     */
    public synchronized int init(byte[] frontEndBuffer, byte[] backEndBuffer) {
        boolean success;
        int result = initEngine(frontEndBuffer, frontEndBuffer.length, backEndBuffer, backEndBuffer.length);
        // Debug switch that simulates a failed engine init
        if (TTSSessionManager.isDebugEnabled()) {
            if (CipStorage.getStorage(TTSManager.Companion.getInstance().getContext(), "ai_speech_sdk_fusetts").getBoolean("test_offline_engine_init_error", false)) {
                return -1;
            }
        }
        TtsFuseLogger.log(TAG, "[init] " + result);
        if (result == 0) {
            success = true;
        } else {
            success = false;
        }
        this.isEngineInitSuccess = success;
        return result;
    }

    /**
     * Synthesis needs both a successful init and a native status of 0. For example, a successful
     * init with status 2 returns false.
     */
    public boolean isEngineCanSynthesis() {
        if (!this.isEngineInitSuccess || getStatus() != 0) {
            return false;
        }
        return true;
    }

    public boolean isEngineInitSuccess() {
        return this.isEngineInitSuccess;
    }

    public void onFailed(int code, String message) {
        this.errorMassage = message;
        TtsFuseLogger.log(TAG, "[Failed]code=" + code + "，message=" + this.errorMassage);
        this.completeSuccess = false;
    }

    /**
     * An endFlag of 1 marks the last chunk, which the listener receives as true. Any other value
     * is treated as an intermediate chunk.
     */
    public void onGetVoiceData(int time, byte[] data, double rtf, int endFlag) {
        IEmbedEngineListener iEmbedEngineListener = this.listener;
        if (iEmbedEngineListener != null) {
            iEmbedEngineListener.engineSynthesisReceiveData(time, data, rtf, endFlag == 1);
        }
        if (endFlag == 1) {
            this.completeSuccess = true;
        }
    }

    public void setEmbedEngineListener(IEmbedEngineListener iEmbedEngineListener) {
        this.listener = iEmbedEngineListener;
    }

    public synchronized int setEngineLanguage(byte[] language) {
        TtsFuseLogger.log(TAG, "setEngineVoiceName");
        return setLanguage(language, language.length);
    }

    public synchronized void setEngineParams(double speed, double volume, double d3) {
        TtsFuseLogger.log(TAG, "setEngineParams");
        setParams(speed, volume, d3);
    }

    public synchronized int setEngineVoiceName(byte[] voiceName) {
        TtsFuseLogger.log(TAG, "setEngineVoiceName");
        return setVoiceName(voiceName, voiceName.length);
    }

    /**
     * A null config returns without notifying the listener. Otherwise the steps are: notify start,
     * clear the old error, block in the native call, then report either complete or failed. For
     * example, ret 7 with no recorded message reports failure with code 7 and "engine synthesis
     * error".
     */
    public synchronized void startSynthesisVoice(ActualSynthesisConfig actualSynthesisConfig) throws IOException {
        if (actualSynthesisConfig == null) {
            return;
        }
        String text = actualSynthesisConfig.getText();
        IEmbedEngineListener iEmbedEngineListener = this.listener;
        if (iEmbedEngineListener != null) {
            iEmbedEngineListener.engineSynthesisStart(actualSynthesisConfig);
        }
        TtsFuseLogger.logWithSession(actualSynthesisConfig, TAG, "startSynthesisVoice start text=" + text);
        this.errorMassage = "";
        int ret = synthesisVoice(text);
        // 105005 is also treated as a successful synthesis
        boolean success = true;
        if (!(ret == 0 || ret == 105005)) {
            success = false;
        }
        this.completeSuccess = success;
        IEmbedEngineListener iEmbedEngineListener2 = this.listener;
        if (iEmbedEngineListener2 != null) {
            if (success) {
                iEmbedEngineListener2.engineSynthesisComplete(actualSynthesisConfig, true);
            } else {
                iEmbedEngineListener2.engineSynthesisFailed(actualSynthesisConfig, ret, TextUtils.isEmpty(this.errorMassage) ? "engine synthesis error" : this.errorMassage);
            }
        }
        // Logged after the listener has been notified, so any listener callback output comes
        // before this line.
        TtsFuseLogger.logWithSession(actualSynthesisConfig, TAG, "startSynthesisVoice end text " + text + " ret=" + ret);
    }

    /**
     * Not synchronized: a synthesis in progress holds this instance's monitor until the native call
     * returns, and stop() has to reach the engine while it runs to interrupt it.
     */
    public void stopEngineSynthesis(ActualSynthesisConfig actualSynthesisConfig) {
        TtsFuseLogger.logWithSession(actualSynthesisConfig, TAG, "stopEngineSynthesis");
        stop();
    }
}
