/*
 * Process-wide atomic counter seeded from a nanoTime-based Random; Java's % keeps the sign, so the
 * start value lies in -99..99.
 */
package com.dianping.nvnetwork;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestIdGenerator {
    public static final AtomicInteger idCounter = new AtomicInteger((new Random(System.nanoTime())).nextInt() % 100);
}
