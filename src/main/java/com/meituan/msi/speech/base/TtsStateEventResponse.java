package com.meituan.msi.speech.base;

/**
 * One ttsStateEvent pushed to the container: the synthesis event's code, message and session.
 */
public class TtsStateEventResponse {
    public int eventId;
    public String message;
    public String sessionId;
    public int errorCode;
    public String errorMsg;
}
