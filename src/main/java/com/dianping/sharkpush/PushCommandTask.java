/*
 * Runs a pipe-separated command string as one request by splitting it into single commands and
 * subscribing each with the shared callback through SubscriptionManager. It then stores the
 * subscriptions that were accepted under the request id in SharkPushManager.pendingByRequest,
 * which is where cancelCommand later finds them.
 */
package com.dianping.sharkpush;

import java.util.ArrayList;
import java.util.List;

public final class PushCommandTask implements Runnable {

    public final String command;
    public final int requestId;
    public final PushSubscription.PushReceiver callback;

    public PushCommandTask(String command, PushSubscription.PushReceiver callback, int requestId) {
        this.command = command;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String[] commands = this.command.split("\\|");
        List<PushSubscription> subscriptions = new ArrayList<>(commands.length);
        for (String cmd : commands) {
            PushSubscription subscription = new PushSubscription(cmd, callback);
            if (SubscriptionManager.getInstance().subscribe(subscription)) {
                subscriptions.add(subscription);
            }
        }
        // Only subscriptions whose subscribe call returned true are kept, so "a|b" with "b"
        // refused stores a one-element list.
        SharkPushManager.pendingByRequest.put(requestId, subscriptions);
    }
}
