/*
 * Holds a scheduler, a Boolean callback and a list of delays read from JsonConfig. The fallback is
 * three delays of five seconds each.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class RetryPolicy {

    public static final ArrayList RETRY_DELAYS;

    public SequenceScheduler job;
    public final TaskScheduler clock;
    public final Function1<Boolean, Unit> callback;
    public final List<Long> delays;

    static {
        // Builds the fallback list: three entries of TimeUnit.SECONDS.toMillis(5), which is 5000
        // ms each.
        ArrayList delays = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            delays.add(Long.valueOf(TimeUnit.SECONDS.toMillis(5L)));
        }
        RETRY_DELAYS = delays;
    }

    public RetryPolicy(JsonConfig config, TaskScheduler clock, Function1<Boolean, Unit> callback) {
        this.clock = clock;
        this.callback = callback;
        // Reads the delays under the environment-tags cache key and passes the shared RETRY_DELAYS
        // list as the fallback.
        this.delays = config.getLongList(ConfigKeys3.getENVIRONMENT_TAGS_CACHE_KEY(), RETRY_DELAYS);
    }
}
