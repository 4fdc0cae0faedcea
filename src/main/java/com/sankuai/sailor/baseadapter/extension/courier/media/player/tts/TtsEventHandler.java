/*
 * Receives synthesis events from TTSManager for one utterance and maps selected event codes to the
 * forwarder's start, end and error calls; other codes are dropped. The end case is not forwarded
 * at once. It is deferred on the UI thread, where it also stops the engine's manager.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.player.tts;

import com.meituan.ai.speech.fusetts.TTSManager;
import com.meituan.ai.speech.fusetts.callback.TTSCallback;
import com.meituan.ai.speech.fusetts.callback.SynthesisEvent;
import com.sankuai.sailor.baseadapter.extension.courier.media.player.TtsCallbackForwarder;
import com.sankuai.sailor.baseadapter.extension.courier.media.thread.TaskManager;

import org.jetbrains.annotations.NotNull;

public final class TtsEventHandler implements TTSCallback {
    public final TtsEngine engine;
    public final TtsCallbackForwarder forwarder;

    public TtsEventHandler(TtsEngine engine, TtsCallbackForwarder forwarder) {
        this.engine = engine;
        this.forwarder = forwarder;
    }

    @Override
    public final void onEvent(@NotNull SynthesisEvent synthesisEvent) {
        switch (synthesisEvent.getCode()) {
            // 开始播报
            case 211:
                this.forwarder.onPlayStart();
                break;
            // 播报结束
            case 426:
                // 延迟700ms后停止播报并通知结束
                TaskManager.getInstance().postDelayed(TaskManager.ThreadType.UI, new Runnable() {
                    @Override
                    public final void run() {
                        // The manager is read when the task runs, 700 ms later, not when the event
                        // arrived, so the task stops whatever manager the engine holds at that
                        // point.
                        TTSManager ttsManager = engine.manager;
                        if (ttsManager != null) {
                            ttsManager.stop();
                        }
                        // onPlayEnd runs after stop, so the listener hears of the end only once
                        // the manager is halted.
                        forwarder.onPlayEnd();
                    }
                }, 700, TtsEngine.BROADCAST_TAG);
                break;
            // Codes 313 and 427 both forward the event's sub code as the error code.
            case 313:
                this.forwarder.onPlayError(synthesisEvent.getSubCode());
                break;
            case 427:
                this.forwarder.onPlayError(synthesisEvent.getSubCode());
                break;
        }
    }
}
