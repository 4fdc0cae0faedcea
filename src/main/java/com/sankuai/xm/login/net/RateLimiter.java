/*
 * Counts requests in a fixed time window shared by all callers through atomic fields. checkLimit
 * starts a new window once windowMillis has passed or the clock has moved back, then flags each
 * request past maxCount. reportOverLimit sends a rate_limit event with the parsed packet fields
 * and the current counters. reset clears both counters and restarts the window; the constructor
 * calls it, so the first window starts at construction.
 */
package com.sankuai.xm.login.net;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.xm.base.service.ServiceLocator2;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class RateLimiter {
    public final AtomicInteger msgCount;
    public final AtomicInteger requestCount;
    public final AtomicLong windowStart;
    public final long windowMillis; // 单位：毫秒
    public final boolean enabled;
    public final int maxCount;

    public RateLimiter(int maxCount, boolean enable, long windowMillis) {
        enabled = enable;
        this.windowMillis = windowMillis;
        this.maxCount = maxCount;
        msgCount = new AtomicInteger(0);
        requestCount = new AtomicInteger(0);
        windowStart = new AtomicLong(0);
        reset();
    }

    /**
     * Counts one request in the current window; returns 1 once the window's limit is exceeded, else 0.
     */
    public final int checkLimit() {
        if(!enabled) {
            return 0;
        }
        // getAndSet with the current value leaves windowStart unchanged, so this only reads it;
        // for example, with windowMillis 1000 and a start of 5000, a call at 6200 gives a delta of
        // 1200 and resets.
        long delta = System.currentTimeMillis() - windowStart.getAndSet(windowStart.get());
        if (delta > windowMillis || delta < 0) {
            reset();
        }
        // With maxCount 3, the fourth call in a window returns 1, and so does every later call
        // until the window resets.
        if (requestCount.incrementAndGet() > maxCount) {
            return 1;
        }
        return 0;
    }

    public final void reportOverLimit(byte[] data) {
        // The counter rises before parsing, so failed parses count too; the 1000th call and all
        // later ones in a window return here.
        if (msgCount.incrementAndGet() >= 1000) {
            return;
        }

        com.sankuai.xm.base.proto.protobase.ProtoPacket sP = com.sankuai.xm.base.proto.protobase.ProtoPacketParser.parse(data);
        if (sP == null) {
            PushLogger.logDebugMessage("LinkSpeedLimitHelper::reportRequestCountOverLimit parse packet fail");
            return;
        }

        HashMap<String, Object> arg = new HashMap<>();
        arg.put("type", sP.type);
        arg.put("seqId", sP.seqId);
        arg.put("size", sP.size);
        arg.put("totalsize", requestCount.get());
        arg.put("limit", maxCount);
        arg.put("time", windowMillis);
        arg.put("msgcount", msgCount.get());
        arg.put("message", CommonUtils2.isEmpty(null) ? "" : null);
        ServiceLocator2.getInstance().reportEvent("rate_limit", arg);
    }

    public final void reset() {
        requestCount.getAndSet(0);
        windowStart.getAndSet(System.currentTimeMillis());
        msgCount.getAndSet(0);
    }
}
