/*
 * Listener that TtsPlayer is given in the SoundManager constructor. It turns speech engine events
 * into messages on the SoundManager's handler. It uses the same message codes as PlayerMessenger,
 * so the handler cannot tell which player an event came from.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media;

import android.os.Message;

public final class CodeMessenger {
    public final SoundManager player;

    public CodeMessenger(SoundManager player) {
        this.player = player;
    }

    public final void sendStopMessage() {
        player.handler.sendEmptyMessage(7);
    }

    public final void sendCodeMessage(int code) {
        SoundManager mgr = player;
        // obtainMessage takes a Message from the pool with its target already set to this handler.
        Message msg = mgr.handler.obtainMessage(8);
        msg.obj = android.support.v4.media.RandomAndTextSteps.prefixed(code, "code:");
        mgr.handler.sendMessage(msg);
    }

    public final void sendPrepareMessage() {
        player.handler.sendEmptyMessage(6);
    }
}
