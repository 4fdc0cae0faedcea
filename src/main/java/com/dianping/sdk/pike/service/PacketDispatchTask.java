/*
 * Runnable with two behaviours chosen by mode. Mode 0, from the alias constructor, sends an alias
 * packet through the service with its callback, first rejecting removal of an alias that is not
 * stored. Mode 1, while its AtomicBoolean is still false, scans the current stack for a frame
 * matching a class_method key, records a match in the AtomicReference and notifies one thread
 * waiting on the object held in client.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PacketCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.packet.AliasPacket;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class PacketDispatchTask implements Runnable {
    /**
     * 1 selects the stack-scan form and 0 the alias form; it fixes how run casts the three Object
     * fields below.
     */
    public final int mode;
    public final Object client;
    public final Object flag;
    public final Object callback;

    /**
     * In this form flag holds the AtomicBoolean, callback holds the AtomicReference, and client
     * holds the object used as the monitor for notify.
     */
    public PacketDispatchTask(AtomicBoolean sent, AtomicReference setView, Object callback) {
        this.mode = 1;
        this.flag = sent;
        this.callback = setView;
        this.client = callback;
    }

    public PacketDispatchTask(PikeService client, AliasPacket packet, PikeClient.PikeCallback callback) {
        this.mode = 0;
        this.client = client;
        this.flag = packet;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                if (!((AtomicBoolean) this.flag).get()) {
                    try {
                        // The exception is thrown only to capture the current stack trace.
                        throw new Exception("");
                    } catch (Exception exception) {
                        String clsName = com.bumptech.glide.request.target.f.c(com.bumptech.glide.request.target.f.G0);
                        StackTraceElement[] traceElements = exception.getStackTrace();
                        for (StackTraceElement traceElement : traceElements) {
                            // Each frame is compared as className_methodName; any match sets the
                            // reference to true, and later matches set it again.
                            if (clsName.equals((traceElement.getClassName() + "_" + traceElement.getMethodName()))) {
                                ((AtomicReference) this.callback).set(true);
                            }
                        }
                        // notify needs that object's monitor, so it is taken here; a waiter is
                        // woken even when no frame matched.
                        synchronized (this.client) {
                            this.client.notify();
                        }
                        break;
                    }
                }
                // When the flag is already true nothing is scanned and no waiter is notified.
                break;
            case 0:
                AliasPacket it = (AliasPacket) this.flag;
                int t = it.operation;
                PacketCallback callback = (PikeClient.PikeCallback) this.callback;
                PikeService obj = (PikeService) this.client;
                // Operation 1 is a removal; any other operation value is sent with no local check.
                if (t == 1) {
                    // 移除别名前先确认别名存在，不存在则直接失败
                    obj.checkThread();
                    List<String> tmp = obj.session.aliasMap.get(it.bizId);
                    // Example: with stored aliases [a, b], removing c fails with -13 and no packet
                    // is sent.
                    if (tmp == null || !tmp.contains(it.alias)) {
                        obj.notifyFailure(callback, -13, "remove alias not exist");
                    } else {
                        obj.sendPacket(it, callback);
                    }
                } else {
                    obj.sendPacket(it, callback);
                }
                break;
        }
    }
}
