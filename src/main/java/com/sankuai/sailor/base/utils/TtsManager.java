/*
 * Singleton front end for text-to-speech. initWithEngine creates the engine through
 * EngineInitTask, speak validates input and hands a SpeakRequest to LocaleCheckTask, and stop
 * halts playback, all on ThreadUtils2 worker threads. As the engine's init listener, onInit
 * reports success with per-language availability, or the failure status. Public fields hold the
 * state the other classes share: the engine, the playing utterance id, and the last callback that
 * UtteranceCallback forwards events to.
 */
package com.sankuai.sailor.base.utils;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.tunnel2.TaskRunnable;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.util.TtsCallback;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tts语音播报工具类
 */
public final class TtsManager implements TextToSpeech.OnInitListener {

    /**
     * Null until EngineInitTask assigns it; speak, stop, onInit and LocaleCheckTask each check for
     * null first.
     */
    public TextToSpeech tts;
    /**
     * Id UtteranceCallback last saw start; cleared only by the matching onDone.
     */
    public String currentUtteranceId = null;
    /**
     * When empty, onInit reports the engine's default engine name instead.
     */
    public String engineName;
    /**
     * Keys double as the labels onInit reports availability under.
     */
    public final LocaleMap localeMap;
    /**
     * Replaced by each speak call, even a rejected one, so events of an earlier utterance reach
     * the newest callback.
     */
    public TtsCallback listener = null;

    public TtsManager() {
        // 初始化语言查询列表
        localeMap = new LocaleMap();
        // 简体中文
        localeMap.put("zh", Locale.SIMPLIFIED_CHINESE);
        // 繁体中文
        localeMap.put("zhHK", Locale.TRADITIONAL_CHINESE);
        // 美国英语
        localeMap.put("en", Locale.US);
        // 阿拉伯语
        localeMap.put("ar", new Locale("ar"));
        // 乌尔都语
        localeMap.put("ur", new Locale("ur"));
        // 粤语
        localeMap.put("yue", new Locale("yue"));
        // 葡萄牙语
        localeMap.put("pt", new Locale("pt"));
        ThreadUtils2.execute(new TaskRunnable(this, 1));
    }

    /**
     * The holder class is initialized on first call, so the constructor and its map setup run
     * once.
     */
    public static TtsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The name is stored before the task is queued because EngineInitTask reads it when building
     * the engine. A second call builds a new engine and replaces tts.
     */
    public final void initWithEngine(String engineName) {
        SailorUtils.logWarnWithTagCopy("TTS_ENGINE", "initializeTtsEngine: " + engineName);
        this.engineName = engineName;
        ThreadUtils2.execute(new EngineInitTask(this));
    }

    /**
     * Counts every call, then rejects empty text, a missing engine and a null locale in that
     * order, each with onTtsUnsupported and an error count.
     */
    public final void speak(
            final String text, final Locale locale, TtsCallback ttsListener) {
        HashMap<String, String> map = new HashMap<>();
        // Nulls become empty strings so the monitoring map holds no null values.
        map.put("text", text == null ? "" : text);
        map.put("locale", locale == null ? "" : locale.toString());
        CourierMonitor.getInstance().reportCount("startSpeakTTS", map);
        this.listener = ttsListener;
        if (TextUtils.isEmpty(text)) {
            SailorUtils.logWarnWithTagCopy("TTS_ENGINE", "speak: 文本为空");
            ttsListener.onTtsUnsupported();
            map.put("errorMsg", "文本为空");
            CourierMonitor.getInstance().reportCount("startSpeakTTSError", map);
            return;
        }
        if (tts == null) {
            SailorUtils.logWarnWithTagCopy("TTS_ENGINE", "speak: tts语音引擎未就绪");
            ttsListener.onTtsUnsupported();
            map.put("errorMsg", "tts语音引擎未就绪");
            CourierMonitor.getInstance().reportCount("startSpeakTTSError", map);
            return;
        }
        if (locale == null) {
            SailorUtils.logWarnWithTagCopy("TTS_ENGINE", "speak: 语言为空");
            ttsListener.onTtsUnsupported();
            map.put("errorMsg", "语言为空");
            CourierMonitor.getInstance().reportCount("startSpeakTTSError", map);
            return;
        }

        SailorUtils.logWarnWithTagCopy("TTS_ENGINE", "speak: " + text + " " + locale);

        SpeakRequest request = new SpeakRequest(this, ttsListener, map, text);
        ThreadUtils2.execute(new LocaleCheckTask(this, request, locale));
    }

    /**
     * Runs on a worker thread and does nothing if no engine exists.
     */
    public final void stop() {
        ThreadUtils2.execute(
                () -> {
                    if (tts != null) {
                        tts.stop();
                    }
                });
    }

    /**
     * Work moves to a worker thread; any exception there is only logged.
     */
    @Override
    public final void onInit(final int status) {
        ThreadUtils2.execute(
                () -> {
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        // engineName
                        String engineName1 = engineName;
                        // Example: with engineName null and tts set, the map gets
                        // tts.getDefaultEngine(), and "unknown" if that is empty too.
                        if (TextUtils.isEmpty(engineName1)) {
                            if (tts != null) {
                                engineName1 = tts.getDefaultEngine();
                            }
                        }
                        map.put("engine", TextUtils.isEmpty(engineName1) ? "unknown" : engineName1);
                        if (status == TextToSpeech.SUCCESS) {
                            // 加入当前支持的语言
                            for (Map.Entry<String, Locale> entry : localeMap.entrySet()) {
                                String langDesc = entry.getKey();
                                Locale entryLocale = entry.getValue();
                                if (tts != null) {
                                    // 判断是否支持语言
                                    try {
                                        // Stores the raw code under the key, e.g. "zh" maps to "0"
                                        // for LANG_AVAILABLE or "-2" for LANG_NOT_SUPPORTED.
                                        int isSupport = tts.isLanguageAvailable(entryLocale);
                                        map.put(langDesc, String.valueOf(isSupport));
                                    } catch (Exception e) {
                                        map.put(langDesc, "error");
                                    }
                                }
                            }
                            CourierMonitor.getInstance().reportCount("ttsEngineInitSuccess", map);
                        } else {
                            map.put("status", String.valueOf(status));
                            CourierMonitor.getInstance().reportCount("ttsEngineInitFailed", map);
                        }
                    } catch (Exception e) {
                        SailorUtils.logWarnFormattedThrowable("TTS_ENGINE", "tts引擎初始化异常", e);
                    }
                });
    }

    public static final class InstanceHolder {

        public static final TtsManager instance = new TtsManager();
    }
}
