/*
 * Supplies the TTS engine with its setup values, taken from the init parameters the MSI layer
 * passes in. getAppId returns the parameter's app id unchanged. getUUID resolves a device id from
 * an application context. ttsInitConfig copies the language, offline voice, cache and loader
 * settings into a new TTSInitConfig.
 */
package com.meituan.ai.speech.fusetts.msi;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.ai.speech.fusetts.config.ITTSEnvironment;
import com.meituan.ai.speech.fusetts.config.TTSInitConfig;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.speech.base.TtsInitParam;
import com.meituan.uuid.GetUUID;

import org.jetbrains.annotations.NotNull;

public final class MsiTtsEnvironment extends ITTSEnvironment {
    
    public final TTSMsiExtendApi extendApi;
    
    public final ApiContext msiContext;
    
    public final TtsInitParam initParam;
    
    public MsiTtsEnvironment(TTSMsiExtendApi extendApi, ApiContext msiContext, TtsInitParam initParam) {
        super();
        this.extendApi = extendApi;
        this.msiContext = msiContext;
        this.initParam = initParam;
    }
    
    @Override
    public final int getAppId() {
        return initParam.appId;
    }
    
    @Override
    @NotNull
    public final String getUUID() {
        // The same context-selection rule is used by TTSMsiExtendApi.init, so the UUID and engine
        // init are resolved against the same application context.
        ApiContext callback = msiContext;
        // falls back to the push service context when the MSI context has none
        return GetUUID.getInstance().getUUID(callback != null && callback.getActivity() != null
                && callback.getActivity().getApplicationContext() != null
                ? callback.getActivity().getApplicationContext() : PushLogger.getContext().getApplicationContext());
    }
    
    @Override
    @NotNull
    public final TTSInitConfig ttsInitConfig() {
        // A fresh config is built on each call, so later changes to initParam show up in the next
        // call.
        TTSInitConfig config = new TTSInitConfig();
        config.setDefaultLanguage(initParam.defaultLanguage);
        config.setOfflineVoiceNameList(initParam.offlineVoiceNameList);
        config.setDefaultOfflineVoiceName(initParam.defaultOfflineVoiceName);
        config.setCacheMaxSize(initParam.cacheByteLimit);
        config.setShouldUseDyLoader(initParam.shouldUseDyLoader);
        config.setLanguageList(initParam.languages);
        return config;
    }
}
