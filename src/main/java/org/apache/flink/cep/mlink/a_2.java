/*
 * Runs pattern matching over incoming StreamData. Each call first passes timed-out partial matches
 * to the timeout listener, then feeds the event and hands completed matches to the collector. The
 * shared buffer supplies an accessor for each step, and that accessor is closed after the step. An
 * atomic counter and an optional limit cap how many matches are delivered across all calls, and
 * once the cap is reached later events are ignored.
 */
package org.apache.flink.cep.mlink;

import com.meituan.android.common.aidata.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.flink.cep.mlink.bean.BaseEvent;
import org.apache.flink.cep.mlink.bean.StreamData;

public final class a_2<IN extends BaseEvent> {
    public String a;
    // Maximum number of matches to emit; -1 means no limit.
    public int h = -1;
    /**
     * Counts the matches already delivered to the collector and only ever grows.
     */
    public final AtomicInteger i = new AtomicInteger(0);
    public final c b_3;
    public final org.apache.flink.cep.nfa.c e;
    public final org.apache.flink.cep.nfa.aftermatch.b c;
    public final transient org.apache.flink.cep.nfa.sharedbuffer.d<IN> d;
    public final d f;
    public final e g;

    public final class a_3 {
    }

    public a_2(List list, long time, d f, e g) {
        org.apache.flink.cep.nfa.aftermatch.b skipStrategy = org.apache.flink.cep.nfa.aftermatch.b.a;
        this.b_3 = new c<>(this, list, time);
        this.e = this.b_3.b();
        this.c = skipStrategy;
        this.d = new org.apache.flink.cep.nfa.sharedbuffer.d<>();
        this.f = f;
        this.g = g;
    }

    /**
     * Each returned pair carries the partial match map in f0. The accessor is closed whether or
     * not the step fails, and a failure while closing is attached to the original failure as
     * suppressed.
     */
    public final void a(org.apache.flink.cep.nfa.c nfa, long timestamp) throws Exception {
        org.apache.flink.cep.nfa.sharedbuffer.e<IN> accessor = this.d.a();
        try {
            ArrayList timedOut = this.b_3.a(accessor, nfa, timestamp);
            if (!timedOut.isEmpty() && this.g != null) {
                for (org.apache.flink.cep.common.tuple.Tuple2 pair : (ArrayList<org.apache.flink.cep.common.tuple.Tuple2>) timedOut) {
                    this.g.timeout((Map) pair.f0);
                }
            }
        } catch (Throwable th) {
            try {
                accessor.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        accessor.close();
    }

    public final String b() {
        return this.a;
    }

    public final void c(StreamData streamData) {
        org.apache.flink.cep.nfa.c nfa = this.e;
        int limit = this.h;
        AtomicInteger atomicInteger = this.i;
        // Returns early once the limit is reached, so with h = 2 and two matches already delivered
        // the event is ignored.
        if (limit != -1 && atomicInteger.get() >= this.h) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        try {
            a(nfa, currentTimeMillis);
            org.apache.flink.cep.nfa.sharedbuffer.e<IN> accessor = this.d.a();
            ArrayList matches;
            try {
                matches = this.b_3.h(accessor, this.e, streamData, currentTimeMillis, this.c);
            } finally {
                accessor.close();
            }
            d collector = this.f;
            if (collector != null) {
                for (Map map : (ArrayList<Map>) matches) {
                    // The limit is checked per match, so with h = 2 and one match already
                    // delivered, three new matches deliver only the first, passed with count 2.
                    if (this.h == -1 || atomicInteger.get() < this.h) {
                        atomicInteger.getAndIncrement();
                        atomicInteger.get();
                        collector.flatSelect(map, atomicInteger.get());
                    }
                }
            }
            if (nfa.b()) {
                nfa.c();
            }
        } catch (Exception unused) {
            LogUtil.isLogEnabled();
        }
    }

    public final void d(int h) {
        this.h = h;
    }

    public final void e(String str) {
        this.a = str;
    }
}
