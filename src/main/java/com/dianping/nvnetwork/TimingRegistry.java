/*
 * Keeps one RequestTiming per string key, created on first getTiming and dropped by removeTiming;
 * a null key maps to "". A RequestTiming collects System.nanoTime stamps and derived durations as
 * a request passes through intercept, encode and send, wait and receive. It also appends short
 * tagged entries of the form "<tag><value>|" to a text log. Most getters turn stored nanoseconds
 * into microseconds by dividing by 1000. getElapsed measures against two global clocks that
 * callers set.
 */
package com.dianping.nvnetwork;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.dianping.nvnetwork.tunnel2.PingConnection;

public final class TimingRegistry {
    /**
     * HashMap is not thread-safe; getTiming and removeTiming reach it only while holding the
     * TimingRegistry class monitor.
     */
    public static final HashMap<String, RequestTiming> timings = new HashMap(64);
    /**
     * Both clocks stay -1 until set, which makes getElapsed's difference negative and therefore
     * clamped to 0.
     */
    public static volatile long primaryClock = -1;
    public static volatile long secondaryClock = -1;

    public final static class RequestTiming {
        public final String getTraceId() {
            return traceId;
        }

        public final String traceId;
        public final StringBuffer log = new StringBuffer();
        public final ArrayList pairs = new ArrayList();
        public volatile long startNanos;  // 请求开始时间（System.nanoTime()）
        public volatile long finishNanos; //请求结束时间（System.nanoTime()）
        public long lastEventNanos = -1000;
        public volatile long baseNanos;
        public volatile long firstByteNanos;
        public volatile long lastByteNanos;
        public volatile long pipelineDuration;
        public volatile int retryCount; //重试次数
        public volatile int errorCode; //错误码
        public volatile long ioDuration;
        public volatile long encodeDuration;
        public volatile long decryptDuration; //解密耗时
        public volatile long decompressDuration; //解压耗时
        public volatile long compressDuration; //压缩耗时
        public volatile long serverDuration; //服务端耗时
        public volatile int connectResult = -1000; //连通检测结果
        public volatile int serverDurationMs; //服务端耗时（取自M-SHARK-DURATION头）
        public volatile long responseArrivalNanos;
        public volatile long responseWait;
        public volatile long responseDuration;
        public volatile long sendStartNanos;
        public volatile long prepareNanos;
        public boolean cached;
        public int pending = -1000;
        public volatile long receiveNanos;
        public volatile long interceptDuration;
        public volatile long totalDuration;
        public volatile int networkState;
        public volatile long waitDuration;
        public int type;
        public int stage;
        public int extraFlag;

        /**
         * The trace ID comes from ConfigManager2 once, at construction, and never changes for this
         * record.
         */
        public RequestTiming() {
            this.traceId = ConfigManager2.getInstance().createTraceId();
            ConfigManager2.getInstance().getClass();
            new SimpleDateFormat("mm:ss:SSS");
        }

        /**
         * startNanos is the baseline for interceptDuration, encodeDuration and totalDuration, so
         * markStart must come before those marks.
         */
        public final void markStart() {
            System.currentTimeMillis();
            startNanos = System.nanoTime();
            appendMark("cs");
        }

        /**
         * prepareNanos is the baseline for getElapsed, markReceived and waitDuration; while it is
         * 0, getElapsed returns -1.
         */
        public final void markPrepare() {
            this.prepareNanos = System.nanoTime();
        }

        public final void setStage(int i) {
            this.stage = i;
            appendCode(i, "st");
        }

        public final int getStage() {
            return this.stage;
        }

        public final void markInterceptFinished() {
            this.interceptDuration = System.nanoTime() - startNanos;
            appendMark("if");
        }

        public final void setNetworkState(int state) {
            this.networkState = state;
        }

        public final int getNetworkState() {
            return this.networkState;
        }

        public final void markAcceptCode(int code) {
            // Code 1 is not logged; any other code is recorded with the "ac" tag.
            if (code != 1) {
                appendCode(code, "ac");
            }
        }

        public final void appendStatusCode(int code) {
            appendCode(code, "sc");
        }

        /**
         * nanos is the I/O time, so encodeDuration is the time since start minus I/O. Example:
         * start at 0, now 5,000,000, nanos 2,000,000 gives 3,000,000, reported as 3000 by
         * getEncodeDuration. nanos must be non-zero, since the division at the end throws
         * ArithmeticException on zero.
         */
        public final void recordEncode(int length, long nanos) {
            sendStartNanos = System.nanoTime();
            this.encodeDuration = this.sendStartNanos - this.startNanos - nanos;
            int buffSize = ConfigManager2.getInstance().getBandwidthUnit();
            // A bandwidth unit of 0 is replaced by 1024 so the later division cannot divide by
            // zero.
            if (buffSize == 0) {
                buffSize = 1024;
            }
            ioDuration = nanos;
            long mbps = length * 8 * 1000000000L / nanos / buffSize;
        }

        public final void markTransfer(boolean success) {
            appendMark(success ? "td" : "tu");
        }

        public final void markTransferFailed() {
            appendMark("tf");
        }

        public final void markFinish() {
            // totalDuration is relative to startNanos; if markStart never ran, it equals the raw
            // nanoTime.
            this.finishNanos = System.nanoTime();
            this.totalDuration = this.finishNanos - this.startNanos;
        }

        public final void markError() {
            // Logs a fixed code under the "ec" tag.
            appendCode(-172, "ec");
        }

        public final void markHandshake() {
            appendMark("hs");
        }

        public final void markHeadersReceived() {
            appendMark("hf");
        }

        public final void markTimestamp() {
            System.nanoTime();
        }

        public final void appendCookie(String str) {
            // Appends the text verbatim with no timestamp; unlike appendCode and appendMark, it
            // does not catch exceptions.
            log.append("cn").append(str).append("|");
        }

        public final void markReceived() {
            this.receiveNanos = System.nanoTime();
            // Stored in microseconds: receive minus prepare, minus getElapsed. Example: prepare
            // 1,000,000, receive 9,000,000, elapsed 2000 gives 8000 − 2000 = 6000, which
            // getPipelineDuration reports as 6.
            this.pipelineDuration = ((this.receiveNanos - this.prepareNanos) / 1000) - getElapsed();
        }

        public final void markSend() {
            appendMark("ts");
            sendStartNanos = System.nanoTime();
            // Overwrites encodeDuration with the plain start-to-send time, so whichever of
            // markSend or recordEncode runs last decides the value.
            this.encodeDuration = this.sendStartNanos - this.startNanos;
        }

        public final void appendCode(int code, String str) {
            // Throwables are swallowed so logging can never fail the request being timed.
            try {
                log.append(str).append(code).append("|");
            } catch (Throwable e) {
            }
        }

        public final void appendMark(String str) {
            String currentTime = String.valueOf(System.currentTimeMillis());
            try {
                log.append(str).append(currentTime).append("|");
            } catch (Throwable e) {
            }
        }

        public final void markWait() {
            System.currentTimeMillis();
            appendMark("tw");
        }

        public final void setServerDuration(long serverDuration) {
            this.serverDuration = serverDuration;
        }

        public final void setBaseNanos(long baseNanos) {
            this.baseNanos = baseNanos;
        }

        public final void setResponseDuration(long j) {
            // Relative to baseNanos, so setBaseNanos must run first; otherwise the base is 0.
            this.responseDuration = j - this.baseNanos;
        }

        public final long getElapsed() {
            // Returns -1 when markPrepare never ran; this is distinct from 0, which can come from
            // clamping.
            if (this.prepareNanos == 0) {
                return -1;
            }

            // 类型为5时以secondaryClock为基准，否则以primaryClock为基准
            long base = this.type == 5 ? secondaryClock : primaryClock;
            // Example: type 2, primaryClock 5,000,000, prepareNanos 3,000,000 gives 2000 µs; a
            // clock earlier than the prepare time, or an unset clock of -1, gives 0.
            long ret = (base - this.prepareNanos) / 1000;
            return ret >= 0 ? ret : 0;
        }

        public final void setDecryptDuration(long durationUs) {
            this.decryptDuration = durationUs;
        }

        public final void setDecompressDuration(long durationUs) {
            this.decompressDuration = durationUs;
        }

        /**
         * The duration getters below divide the stored value by 1000, so callers see the stored
         * unit scaled down by a thousand.
         */
        public final long getDecryptDuration() {
            return this.decryptDuration / 1000;
        }

        public final long getDecompressDuration() {
            return this.decompressDuration / 1000;
        }

        public final long getIoDuration() {
            return this.ioDuration / 1000;
        }

        public final long getEncodeDuration() {
            return this.encodeDuration / 1000;
        }

        public final long getInterceptDuration() {
            return this.interceptDuration / 1000;
        }

        public final long getTotalDuration() {
            return this.totalDuration / 1000;
        }

        public final void setErrorCode(int code) {
            this.errorCode = code;
        }

        public final int getErrorCode() {
            return this.errorCode;
        }

        public final void setRetryCount(int count) {
            this.retryCount = count;
        }

        public final int getRetryCount() {
            return this.retryCount;
        }

        public final String getLog() {
            return this.log.toString();
        }

        public final void appendLinkItems(ArrayList items) {
            // Writes "iv*ip_port*ip_port|". Elements must be ScanResultsTask.ScanEntry; a wrong
            // element type is swallowed partway, leaving the entry without its closing "|".
            StringBuffer buffer = this.log;
            try {
                buffer.append("iv");
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    ScanResultsTask.ScanEntry scanEntryItem = (ScanResultsTask.ScanEntry) it.next();
                    buffer.append("*").append(scanEntryItem.ip).append("_").append(scanEntryItem.port);
                }
                buffer.append("|");
            } catch (Throwable th) {
            }
        }

        public final void appendTunnelItems(ArrayList items) {
            try {
                this.log.append("iv");
                // Holds the list's monitor during iteration, so writers that lock the same list
                // cannot change it mid-walk; appendLinkItems does not lock.
                synchronized (items) {
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        PingConnection tunnelItem = (PingConnection) it.next();
                        this.log.append("*").append(tunnelItem.getIp()).append("_").append(tunnelItem.getPort());
                    }
                }
                this.log.append("|");
            } catch (Throwable e) {
            }
        }

        public final void setConnectResult(int result) {
            this.connectResult = result;
            // responseWait is measured from sendStartNanos, so markSend or recordEncode must have
            // run first for a meaningful value.
            responseWait = System.nanoTime() - sendStartNanos;
        }

        public final int getConnectResult() {
            return this.connectResult;
        }

        public final void setCompressDuration(long durationUs) {
            this.compressDuration = durationUs;
        }

        public final long getCompressDuration() {
            return this.compressDuration / 1000;
        }

        /**
         * Stamps arrival now; firstByteNanos is arrival minus the given value and waitDuration is
         * the value minus prepareNanos, and getWaitDuration divides the latter by 1,000,000.
         */
        public final void setLastByteNanos(long wait) {
            this.lastByteNanos = wait;
            this.responseArrivalNanos = System.nanoTime();
            this.firstByteNanos = this.responseArrivalNanos - wait;
            this.waitDuration = wait - this.prepareNanos;
        }

        public final long getLastByteNanos() {
            return this.lastByteNanos;
        }

        public final void addPair(String key, double value) {
            // The double is boxed to Double in a raw Pair appended to the shared list getPairs
            // returns.
            this.pairs.add(new Pair(key, value));
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final void parseServerDuration(HashMap header) {
            int i = 0;
            // Reset on every call, so a missing header or a non-numeric value leaves 0. Example:
            // "35" stores 35. Header values must be Strings, because the cast is not guarded.
            this.serverDurationMs = 0;
            if (header != null) {
                String headerDuration = (String) header.get("M-SHARK-DURATION");
                if (headerDuration != null) {
                    try {
                        i = Integer.parseInt(headerDuration);
                    } catch (NumberFormatException ex) {
                    }
                    this.serverDurationMs = i;
                }
            }
        }

        public final int getServerDurationMs() {
            // Multiplies the stored header value by 1000; a stored 35 returns 35000.
            return this.serverDurationMs * 1000;
        }

        public final long getResponseWait() {
            return this.responseWait / 1000;
        }

        public final long getServerDuration() {
            return this.serverDuration / 1000;
        }

        public final long getResponseNanos() {
            return this.responseDuration / 1000;
        }

        public final long getFirstByteNanos() {
            return this.firstByteNanos / 1000;
        }

        public final long getResponseArrivalNanos() {
            return this.responseArrivalNanos;
        }

        public final long getWaitDuration() {
            return this.waitDuration / 1000000;
        }

        public final ArrayList getPairs() {
            return this.pairs;
        }

        public final long getPipelineDuration() {
            return this.pipelineDuration / 1000;
        }

        public final long getPrepareNanos() {
            return this.prepareNanos;
        }

        public final long getSendStartNanos() {
            return this.sendStartNanos;
        }

        public final double getTransferDuration() {
            // Integer division happens before conversion to double, so fractions are dropped:
            // 2,500,000 ns returns 2.0.
            return (this.lastByteNanos - this.sendStartNanos) / 1000000;
        }

        public final long getStartOffset() {
            // Milliseconds between NetworkConfig.startupNanos and markStart.
            return (this.startNanos - NetworkConfig.startupNanos) / 1000000;
        }

        public final long getStartNanos() {
            return this.startNanos;
        }
    }

    /**
     * Both the method and the block lock the class monitor, which is reentrant. Null maps to "",
     * matching getTiming(null).
     */
    public static synchronized void removeTiming(String key) {
        synchronized (TimingRegistry.class) {
            if (key == null) {
                key = "";
            }
            timings.remove(key);
        }
    }

    public static void setPrimaryClock(long time) {
        primaryClock = time;
    }

    public static void setSecondaryClock(long time) {
        secondaryClock = time;
    }

    /**
     * Get-or-create under the class lock, so concurrent callers with one key share one record
     * until it is removed; the result is never null.
     */
    public static synchronized RequestTiming getTiming(String key) {
        RequestTiming timing;
        synchronized (TimingRegistry.class) {
            if (key == null) {
                key = "";
            }
            HashMap<String, RequestTiming> map = timings;
            timing = (RequestTiming) map.get(key);
            if (timing == null) {
                timing = new RequestTiming();
                map.put(key, timing);
            }
        }
        return timing;
    }
}
