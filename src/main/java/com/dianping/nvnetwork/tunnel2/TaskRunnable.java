/*
 * Runs one of two jobs, chosen by an integer code fixed at construction. Code 1 probes the
 * installed text-to-speech engines and initialises a TtsManager with the best one. Code 2 moves
 * stored i18n key reports into the report queue and submits a follow-up task to the target queue's
 * executor. run() casts the target without checking it, so its runtime type must match the code.
 * Any other code throws IllegalStateException.
 */
package com.dianping.nvnetwork.tunnel2;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.base.utils.TtsManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.view.DeferredActionTask;
import com.sankuai.sailor.infra.commons.i18nKeyReport.KeyReportQueue;
import com.rallavik.android.i18n.keyReport.KeyReportStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs one of several small tasks, selected by {@code taskType}, against {@code target}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Read only in run(), where 1 and 2 are the only handled values; the constructor accepts any
     * int.
     */
    public final int taskType;
    public final Object target;

    /**
     * Pair target with taskType: 1 needs a TtsManager, 2 a KeyReportQueue; a mismatched target
     * throws ClassCastException in run().
     */
    public TaskRunnable(Object obj, int i) {
        this.taskType = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 1:
                final TtsManager ttsManager = (TtsManager) this.target;
                SailorUtils.log("TTS_ENGINE", "initializeBestTtsEngine");
                CourierMonitor.getInstance().report("ttsEngineInitStart");
                TextToSpeech textToSpeech = null;
                try {
                    // This instance exists only to list the installed engines. The finally block
                    // shuts it down on every exit, including the early returns and the catch.
                    textToSpeech = new TextToSpeech(PushLogger.getContext(), null);
                    // prefer Google TTS, otherwise fall back to the first engine found
                    String str = null;
                    // The first name seen is kept as a fallback, but a Google match returns at
                    // once whatever its position. For [X, com.google.android.tts], Google is used;
                    // for [X, Y], the loop ends with str = X.
                    for (TextToSpeech.EngineInfo engineInfo : textToSpeech.getEngines()) {
                        SailorUtils.log("TTS_ENGINE", "发现引擎: " + engineInfo.name);
                        if (TextUtils.equals(engineInfo.name, "com.google.android.tts")) {
                            ttsManager.initWithEngine("com.google.android.tts");
                            return;
                        } else if (str == null) {
                            str = engineInfo.name;
                        }
                    }
                    if (str != null) {
                        SailorUtils.log("TTS_ENGINE", "未找到Google TTS，使用备用引擎: " + str);
                        ttsManager.initWithEngine(str);
                        return;
                    }
                    SailorUtils.log("TTS_ENGINE", "引擎列表为空，尝试使用系统默认引擎");
                    // Reached only when getEngines() returned an empty list. The noTtsEngine event
                    // is reported only after initWithEngine(null) returns.
                    ttsManager.initWithEngine(null);
                    CourierMonitor.getInstance().report("noTtsEngine");
                    return;
                } catch (Throwable th) {
                    // initWithEngine is called inside the try, so if it throws, this catch calls
                    // it again with null.
                    SailorUtils.logWarnWithTag("TTS_ENGINE", "获取TTS引擎列表失败，尝试直接初始化默认引擎", th);
                    ttsManager.initWithEngine(null);
                    return;
                } finally {
                    if (textToSpeech != null) {
                        textToSpeech.shutdown();
                    }
                }
            // Case 1 never falls through to here, because every path through its try and catch
            // returns.
            case 2:
                try {
                    // While the inBackground flag is set, nothing is moved or scheduled.
                    if (!KeyReportQueue.inBackground.get()) {
                        // move keys collected so far into the report queue
                        if (KeyReportStore.getInstance().getReports().size() > 0) {
                            // Each stored report is cast to Map and enqueued in list order.
                            // Clearing afterwards keeps the same entries from being enqueued again
                            // on a later run.
                            Iterator it = ((ArrayList) KeyReportStore.getInstance().getReports()).iterator();
                            while (it.hasNext()) {
                                KeyReportQueue.getInstance().enqueue((Map) it.next());
                            }
                            KeyReportStore.getInstance().clearReports();
                        }
                        KeyReportQueue keyReportQueue = (KeyReportQueue) this.target;
                        keyReportQueue.executor.submit(new DeferredActionTask(keyReportQueue, 1));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    KeyReportQueue instance = KeyReportQueue.instance;
                    SailorUtils.logError("I18nKeyReporter", "i18n key report startTimer error", e);
                    return;
                }
            // A bad code fails only when run() executes, not at construction.
            default:
                // Type 0 (a tunnel connection's keep-alive stop) and the database kinds were other
                // tasks this runnable also served; nothing creates them.
                throw new IllegalStateException("unsupported task type " + taskType);
        }
    }
}
