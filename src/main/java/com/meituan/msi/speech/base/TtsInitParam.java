package com.meituan.msi.speech.base;

import java.util.List;

/**
 * The ttsInit request's arguments: the speech app id and the engine's init settings.
 */
public class TtsInitParam {
    public int appId;
    public String defaultLanguage;
    public List<String> languages;
    public List<String> offlineVoiceNameList;
    public String defaultOfflineVoiceName;
    public int cacheByteLimit;
    public boolean shouldUseDyLoader;
}
