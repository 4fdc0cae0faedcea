/*
 * Environment the TTS manager reads: a UUID from GetUUID using the push logger's context, debug
 * off, app id 515, and an init config built new on each call.
 */
package com.sankuai.sailor.launcher.task;

import com.dianping.base.push.pushservice.PushLogger;
import com.meituan.ai.speech.fusetts.config.ITTSEnvironment;
import com.meituan.ai.speech.fusetts.config.TTSInitConfig;
import com.meituan.uuid.GetUUID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TtsEnvironment extends ITTSEnvironment {

    @NotNull
    @Override
    public String getUUID() {
        return GetUUID.getInstance().getUUID(PushLogger.getContext());
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public int getAppId() {
        return 515;
    }

    @NotNull
    @Override
    public TTSInitConfig ttsInitConfig() {
        // Caps the cache at 200 and turns dynamic loading off. The default offline voice "wenyu"
        // is one of the two listed voices, and the default language is "zh_HK" while the language
        // list holds only "zh_CN".
        TTSInitConfig ttsInitConfig = new TTSInitConfig();
        ttsInitConfig.setCacheMaxSize(200);
        ttsInitConfig.setDefaultOfflineVoiceName("wenyu");
        ArrayList<String> offlineVoiceNameList = new ArrayList<>();
        offlineVoiceNameList.add("wenyu");
        offlineVoiceNameList.add("wenyue");
        ttsInitConfig.setOfflineVoiceNameList(offlineVoiceNameList);
        ttsInitConfig.setShouldUseDyLoader(false);
        ttsInitConfig.setDefaultLanguage("zh_HK");
        List<String> languageList = Collections.singletonList("zh_CN");
        ttsInitConfig.setLanguageList(languageList);
        return ttsInitConfig;
    }
}
