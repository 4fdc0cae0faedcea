/*
 * Turns speech-engine events into messages on the owning TtsPlayer's listener: start becomes a
 * prepare message, end a stop message, and an error a code message. The listener is read on each
 * call, and when it is null nothing is sent.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.player;

public final class TtsCallbackForwarder {
    public final TtsPlayer player;

    public TtsCallbackForwarder(TtsPlayer player) {
        this.player = player;
    }

    public final void onPlayEnd() {
        if (this.player.listener != null) {
            this.player.listener.sendStopMessage();
        }
    }

    public final void onPlayError(int code) {
        if (this.player.listener != null) {
            this.player.listener.sendCodeMessage(code);
        }
    }

    public final void onPlayStart() {
        if (this.player.listener != null) {
            this.player.listener.sendPrepareMessage();
        }
    }
}
