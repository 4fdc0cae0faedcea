/*
 * Listener that AudioPlayer is given in the SoundManager constructor. It forwards the player's
 * events as empty messages 6 and 7, or as message 8 with text attached. CodeMessenger posts the
 * same codes for the text-to-speech player.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media;

import android.os.Message;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

public final class PlayerMessenger {
    public final SoundManager player;

    public PlayerMessenger(SoundManager player) {
        this.player = player;
    }

    public final void sendStopMessage() {
        player.handler.sendEmptyMessage(7);
    }

    /**
     * The two error integers are joined with the "what:" and "extra:" labels into the message's
     * obj, so the handler receives one combined value.
     */
    public final void sendErrorMessage(int what, int extra) {
        SoundManager mgr = player;
        Message msg = mgr.handler.obtainMessage(8);
        msg.obj = ArithmeticStringAndBufferSteps.joinWithNumbers(what, extra, "what:", "extra:");
        mgr.handler.sendMessage(msg);
    }

    public final void sendPrepareMessage() {
        player.handler.sendEmptyMessage(6);
    }
}
