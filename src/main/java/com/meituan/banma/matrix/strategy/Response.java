/*
 * Result of a SafetyStrategy check, echoing session and event and carrying the nested Strategy
 * verdict; the sync bridge serializes it into JSON.
 */
package com.meituan.banma.matrix.strategy;

import androidx.annotation.Keep;

@Keep
public class Response {

    public int code;
    public String msg;
    public String sessionId;
    public String event;
    public String content;
    public Strategy strategy;

    @Keep
    public static class Strategy {
        public int hit;
        public int resultCode;
        public String resultMsg;
        public String strategyId;
    }
}
