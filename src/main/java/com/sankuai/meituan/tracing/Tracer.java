/*
 * Creates timing spans for named operations, samples them by a configured per-key rate, and
 * reports each finished span's tags and elapsed time on a background thread. A caller gets a span
 * from start, may tag it and call stop, then calls complete to report it. The static enabled flag
 * gates both start and complete. A per-thread slot holds the span that setCurrent stored for the
 * calling thread.
 */
package com.sankuai.meituan.tracing;

import com.dianping.monitor.impl.o;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public final class Tracer {

    /**
     * Each thread sees only the span that it stored itself through setCurrent; a thread that never
     * stored one reads null.
     */
    public static final ThreadLocal<Span> current = new ThreadLocal<Span>();
    public static boolean enabled = false;

    public static Span current() {
        return current.get();
    }

    /**
     * Reads the rate stored under "sampleRate." plus the key. A random value in [0, 1) is compared
     * against it: a rate of 0.25 times about a quarter of calls, 0 never times a call, and 1 or
     * more times every call.
     */
    public static Span start(final String name, final String sampleRateKey) {
        if (enabled) {
            ConfigCenter2 configCenter2 = ConfigCenter2.forContext(AppContext.getContext());
            double sampleRate = configCenter2.getDouble("sampleRate.".concat(sampleRateKey));
            if (ThreadLocalRandom.current().nextDouble() < sampleRate) {
                return new TimedSpan(name);
            }
        }
        return NOOP;
    }

    /**
     * Shared inert span returned when tracing is off or a call is not sampled, so callers can tag
     * and complete without null checks.
     */
    public static final Span NOOP = new Span() {

        @Override
        public Span tag(String key, String value) {
            return this;
        }

        @Override
        public void complete() {
            // Do nothing
        }

        @Override
        public void stop() {
            // Do nothing
        }
    };

    public static void setCurrent(Span span) {
        current.set(span);
    }

    public interface Span {
        Span tag(String key, String value);

        void complete();

        void stop();
    }

    public static final class TimedSpan implements Span {

        public final String name;
        public final long startNanos;
        /**
         * Concurrent map, so tags can be added from several threads. It rejects null keys and
         * values with an exception.
         */
        public final ConcurrentHashMap tags;
        /**
         * A value below zero means stop has not been called, so complete takes the end time
         * itself.
         */
        public long endNanos = -1;

        public TimedSpan(String name) {
            this.name = name;
            this.startNanos = System.nanoTime();
            tags = new ConcurrentHashMap<String, String>();
        }

        @Override
        public Span tag(String key, String value) {
            tags.put(key, value);
            return this;
        }

        @Override
        public void complete() {
            if (!enabled) {
                return;
            }
            if (endNanos < 0) {
                endNanos = System.nanoTime();
            }
            // Example: a span stopped 1,500,000 ns after it started reports 1500 microseconds,
            // passed as a float.
            final long elapsedNanos = endNanos - startNanos;
            ThreadPools.background().execute(new Runnable() {
                @Override
                public void run() {
                    o mb = new o(AppContext.getContext(), 480, TteUtils.getUnionId());
                    mb.b("tte_appId", "" + TteUtils.getAppId());
                    // The loop runs on the background thread, so tags added after complete may
                    // still be included in the report.
                    for (Object entryObject : tags.entrySet()) {
                        Map.Entry entry = (Map.Entry) entryObject;
                        mb.b((String) entry.getKey(), (String) entry.getValue());
                    }
                    mb.c(name, Arrays.asList((float) (TimeUnit.NANOSECONDS.toMicros(elapsedNanos))));
                    mb.e();
                }
            });
        }

        @Override
        public void stop() {
            // Each call overwrites the end time, so the last stop before complete decides the
            // reported duration.
            endNanos = System.nanoTime();
        }
    }
}
