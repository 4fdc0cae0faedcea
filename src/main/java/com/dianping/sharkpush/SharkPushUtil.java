/*
 * Gives out request ids from a counter with a random seed, and writes log lines that Logan gets as
 * "tag:text" at level 11.
 */
package com.dianping.sharkpush;

import com.dianping.networklog.Logan;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SharkPushUtil {

    public static final AtomicInteger sequence = new AtomicInteger(new Random(System.nanoTime()).nextInt());

    public static int nextSequence() {
        // Ids start at a random value and can be negative, since the counter wraps past
        // Integer.MAX_VALUE.
        return sequence.getAndIncrement();
    }

    public static void writeLog(String tag, String text) {
        AtomicBoolean connected = SharkPushManager.connected;
        Logan.w(tag + ":" + text, 11);
    }
}
