/*
 * Plays stored text through the shared TtsEngine and routes its events to a CodeMessenger listener
 * through a new TtsCallbackForwarder for each utterance. Text and listener are set beforehand.
 * speak then stops any current speech and starts the new text, while pause, resume and stop pass
 * straight to the engine.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.player;

import android.text.TextUtils;

import com.sankuai.sailor.baseadapter.extension.courier.media.CodeMessenger;
import com.sankuai.sailor.baseadapter.extension.courier.media.player.tts.TtsEngine;

public final class TtsPlayer implements PlayerControl {
    public final TtsEngine engine;
    public String utteranceText;
    public CodeMessenger listener;

    public TtsPlayer() {
        this.engine = TtsEngine.getInstance();
    }

    public final void speak() {
        // Null or empty text is ignored, leaving any ongoing speech untouched.
        if (!TextUtils.isEmpty(this.utteranceText)) {
            if (this.engine != null) {
                this.engine.stop();
                this.engine.speak(this.utteranceText, new TtsCallbackForwarder(this));
            }
        }
    }

    public final void stop() {
        if (this.engine != null) {
            this.engine.stop();
        }
    }

    public final void setText(String text) {
        this.utteranceText = text;
    }

    public final void setListener(CodeMessenger listener) {
        this.listener = listener;
    }

    @Override
    public final void pause() {
        if (this.engine != null) {
            this.engine.pause();
        }
    }

    @Override
    public final void resume() {
        if (this.engine != null) {
            this.engine.resume();
        }
    }
}
