/*
 * Applies a requested Locale to the manager's engine on a worker thread and passes the result to a
 * SpeakRequest. onSpeakReady gets false and null when no engine exists yet. It gets false and the
 * engine when setLanguage reports missing data or an unsupported language, and true otherwise.
 */
package com.sankuai.sailor.base.utils;

import android.speech.tts.TextToSpeech;

import com.dianping.codelog.Utils.SailorUtils;

import java.util.Locale;

public final class LocaleCheckTask implements Runnable {

    public final TtsManager manager;
    public final SpeakRequest request;
    public final Locale locale;

    public LocaleCheckTask(TtsManager manager, SpeakRequest request, Locale locale) {
        this.manager = manager;
        this.request = request;
        this.locale = locale;
    }

    @Override
    public final void run() {
        if (manager.tts == null) {
            SailorUtils.logWarnWithTagCopy("TTS_ENGINE", "isSupportLocale: tts语音引擎未就绪");
            // A null engine here makes SpeakRequest report "engine not ready" rather than
            // "language unsupported".
            request.onSpeakReady(false, null);
            return;
        }
        // 设置播放语言
        int isSupport = manager.tts.setLanguage(locale);
        if (isSupport == TextToSpeech.LANG_MISSING_DATA) {
            SailorUtils.logWarnWithTagCopy("TTS_ENGINE", "isSupportLocale: 缺少语音数据");
            request.onSpeakReady(false, manager.tts);
            return;
        }
        if (isSupport == TextToSpeech.LANG_NOT_SUPPORTED) {
            SailorUtils.logWarnWithTagCopy("TTS_ENGINE", "isSupportLocale: 不支持该语言-" + locale);
            request.onSpeakReady(false, manager.tts);
            return;
        }
        // Any other setLanguage result, such as LANG_AVAILABLE or a country match, counts as
        // supported.
        request.onSpeakReady(true, manager.tts);
    }
}
