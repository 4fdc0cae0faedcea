/*
 * Receives the engine's playback events and relays them to the TtsManager reached through the
 * EngineInitTask that created it. The latest speak callback gets start, done, error and stop
 * notices. Start, done and error are also reported to monitoring. currentUtteranceId tracks the
 * playing utterance, so a start of a different id is logged as an interruption.
 */
package com.sankuai.sailor.base.utils;

import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

public final class UtteranceCallback extends UtteranceProgressListener {

    public final EngineInitTask initTask;

    public UtteranceCallback(EngineInitTask engineInitTask) {
        initTask = engineInitTask;
    }

    @Override
    public final void onStart(String taskId) {
        // Example: with "a" current and "b" starting, "a" is logged as interrupted before "b"
        // becomes current.
        if (initTask.manager.currentUtteranceId != null
                && !TextUtils.equals(initTask.manager.currentUtteranceId, taskId)) {
            SailorUtils.logWarnWithTagCopy(
                    "TTS_ENGINE", initTask.manager.currentUtteranceId + "上一个语音被打断");
        }
        initTask.manager.currentUtteranceId = taskId;
        if (initTask.manager.listener != null) {
            initTask.manager.listener.onTtsStart(taskId);
        }
        CourierMonitor.getInstance().reportEvent("ttsPlayStart");
    }

    @Override
    public final void onDone(String utteranceId) {
        // Clears only a matching id, so a late done for a replaced utterance leaves the newer id
        // in place.
        if (TextUtils.equals(initTask.manager.currentUtteranceId, utteranceId)) {
            initTask.manager.currentUtteranceId = null;
        }
        if (initTask.manager.listener != null) {
            initTask.manager.listener.onTtsDone();
        }
        CourierMonitor.getInstance().reportEvent("ttsPlayDone");
    }

    /**
     * Left empty; the two-argument onError's super call reaches this, and reporting happens in
     * that overload.
     */
    @Override
    public final void onError(String utteranceId) {
    }

    @Override
    public final void onError(String utteranceId, int error) {
        super.onError(utteranceId, error);
        if (initTask.manager.listener != null) {
            initTask.manager.listener.onTtsStop();
        }
        SailorUtils.logWarnWithTagCopy("TTS_ENGINE", utteranceId + " 语音播报异常: " + error);
        CourierMonitor.getInstance().reportEvent("ttsPlayError");
    }

    @Override
    public final void onStop(String utteranceId, boolean interrupt) {
        super.onStop(utteranceId, interrupt);
        // The id is not cleared here, so the next start of another utterance logs this one as
        // interrupted.
        if (initTask.manager.listener != null) {
            initTask.manager.listener.onTtsFinish();
        }
        SailorUtils.logWarnWithTagCopy("TTS_ENGINE", utteranceId + " 语音播报停止: " + interrupt);
    }
}
