package com.meituan.msi.speech.base;

/**
 * The ttsStart request's arguments: the text to speak and the synthesis settings.
 */
public class TtsStartParam {
    public String text;
    public String appKey;
    public String secretKey;
    public boolean enableAudioCache;
    public int synthMode;
    public int apiType;
    public String language;
    public String voiceName;
    public int speed;
    public int volume;
    public int sampleRate;
    public boolean enableExtraVolume;
    public String feature;
}
