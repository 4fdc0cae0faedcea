/*
 * Bridges the MSI speech API to the TTS engine. init builds an environment plus an init callback
 * and hands them to TTSInit. start converts the start parameters into a synthesis config and runs
 * it through the shared TTSManager. stop halts that manager. The state listener registered here is
 * shared with each StateEventCallback and cleared on destroy.
 */
package com.meituan.ai.speech.fusetts.msi;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.ai.speech.fusetts.TTSInit;
import com.meituan.ai.speech.fusetts.TTSManager;
import com.meituan.ai.speech.fusetts.config.TTSSynthesisConfig;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.speech.base.IBaseBizAdaptor;
import com.meituan.msi.speech.base.TtsInitCallback;
import com.meituan.msi.speech.base.TtsStateEventSender;
import com.meituan.msi.speech.base.TtsInitParam;
import com.meituan.msi.speech.base.TtsStartParam;

public class TTSMsiExtendApi extends IBaseBizAdaptor implements LifecycleListener {
    /**
     * This is read by every StateEventCallback at event time. Null means state events are silently
     * discarded.
     */
    public TtsStateEventSender eventListener;
    
    @Override
    public final void addStateListener(TtsStateEventSender ttsStateEventSender) {
        eventListener = ttsStateEventSender;
    }
    
    @Override
    public final void init(ApiContext apiCallback, TtsInitParam ttsInitParam, TtsInitCallback ttsInitCallback) {
        MsiTtsEnvironment msiTtsEnvironment = new MsiTtsEnvironment(this, apiCallback, ttsInitParam);
        // This prefers the calling activity's application context and otherwise uses the push
        // service's context, matching MsiTtsEnvironment.getUUID.
        Context context = apiCallback != null && apiCallback.getActivity() != null && apiCallback.getActivity().getApplicationContext() != null ?
                apiCallback.getActivity().getApplicationContext() : PushLogger.getContext().getApplicationContext();
        TTSInit.INSTANCE.initTTS(context, msiTtsEnvironment, new InitEventCallback(ttsInitCallback));
    }
    
    @Override
    public final void start(TtsStartParam ttsStartParam) {
        // Synthesis goes through the process-wide TTSManager singleton, so stop() halts whatever
        // synthesis was last started, regardless of caller.
        TTSManager manager = TTSManager.Companion.getInstance();
        String text = ttsStartParam.text;
        TTSSynthesisConfig config = new TTSSynthesisConfig();
        config.setAppKey(ttsStartParam.appKey);
        config.setEnableAudioCache(ttsStartParam.enableAudioCache);
        config.setSecretKey(ttsStartParam.secretKey);
        // The numeric synth mode and API type are passed as their decimal strings, for example
        // synthMode 1 becomes "1".
        config.setSynthMode(String.valueOf(ttsStartParam.synthMode));
        config.setLanguage(ttsStartParam.language);
        config.setVoiceName(ttsStartParam.voiceName);
        config.setSpeed(ttsStartParam.speed);
        config.setVolume(ttsStartParam.volume);
        config.setSampleRate(ttsStartParam.sampleRate);
        config.setEnableExtraVolume(ttsStartParam.enableExtraVolume);
        config.setFeature(ttsStartParam.feature);
        config.setSynthAPIType(String.valueOf(ttsStartParam.apiType));
        manager.start(text, config, new StateEventCallback(this));
    }
    
    @Override
    public final void stop() {
        TTSManager.Companion.getInstance().stop();
    }
    
    /**
     * Only the listener is dropped. A synthesis already running continues, but its state events no
     * longer reach MSI.
     */
    @Override
    public final void onDestroy() {
        if (eventListener != null) {
            eventListener = null;
        }
    }
    
    @Override
    public final void onCreate() {
    }
    
    @Override
    public final void onResume() {
    }
    
    @Override
    public final void onPause() {
    }
    
}
