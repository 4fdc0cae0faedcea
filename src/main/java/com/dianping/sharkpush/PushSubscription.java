/*
 * Pairs one command with the receiver that should get its pushes, and compares two pairs by
 * receiver identity and command text.
 */
package com.dianping.sharkpush;

import dianping.com.nvlinker.stub.ISharkPushReceiver;

public final class PushSubscription {

    public final String cmd;
    public final PushReceiver receiver;

    public PushSubscription(String cmd, PushReceiver receiver) {
        this.cmd = cmd;
        this.receiver = receiver;
    }

    public PushReceiver getReceiver() {
        return receiver;
    }

    public String getCmd() {
        return cmd;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof PushSubscription) {
            PushSubscription sub = (PushSubscription) obj;
            // Receivers match by reference, not by equals, and a null cmd never counts as equal,
            // not even to itself.
            return receiver == sub.receiver &&
                    (cmd != null && cmd.equals(sub.cmd));
        }
        return false;
    }

    public interface PushReceiver extends ISharkPushReceiver {
    }
}
