/*
 * Response model for an accident event upload. Its result is a list of per-event entries that echo
 * the event, time, type and data id alongside a code, message and session id, and @Keep preserves
 * Result from code shrinking.
 */
package com.meituan.banma.smarthelmet.accident.bean;

import androidx.annotation.Keep;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;

import java.util.List;

public class AccidentEventResponse extends BaseResponse2<List<AccidentEventResponse.Result>> {
    public List<Result> result;

    @Keep
    public static class Result {
        public int code;
        public String sessionId;
        public String msg;
        public String event;
        public long eventTime;
        public int eventType;
        public String eventDataId;
    }
}
