/*
 * Maps numeric type codes to calls on a request's TimingRegistry entry: recordDuration stores a
 * measured duration and recordEvent marks a moment.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.Request2;
import com.dianping.nvnetwork.TimingRegistry;

public final class TunnelStats {
    /**
     * Code 0 passes both startTime and duration to recordEncode, while codes 3 and 1 store only
     * the duration. Any other code does nothing after the timing lookup.
     */
    public static void recordDuration(Request2 request, long duration, int startTime, byte type) {
        String requestId = request.id;
        if (com.bumptech.glide.load.engine.f.isEmpty(requestId)) {
            return;
        }

        TimingRegistry.RequestTiming timing = TimingRegistry.getTiming(requestId);
        switch (type) {
            case 0:
                timing.recordEncode(startTime, duration);
                break;

            case 3:
                timing.setCompressDuration(duration);
                break;

            case 1:
                timing.setServerDuration(duration);
                break;

            default:
                break;
        }
    }

    /**
     * Codes 4, 5 and 0 call markTimestamp, markReceived and markPrepare. Code 0 here triggers a
     * different call than in recordDuration, and unknown codes are ignored.
     */
    public static void recordEvent(Request2 request, byte type) {
        String requestId = request.id;
        if (com.bumptech.glide.load.engine.f.isEmpty(requestId)) {
            return;
        }

        TimingRegistry.RequestTiming timing = TimingRegistry.getTiming(requestId);
        switch (type) {
            case 4:
                timing.markTimestamp();
                break;

            case 5:
                timing.markReceived();
                break;

            case 0:
                timing.markPrepare();
                break;

            default:
                break;
        }
    }
}
