package com.meituan.msi.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.ApiPortal;

/**
 * One API call as a JS container sends it: the API's name and scope, where the call comes from,
 * and the trace data the metrics follow it by.
 */
public class ApiRequest {
    public String name;
    public String scope;
    public String source;
    public String referrer;
    public String traceId;
    public String protocol;
    public String containerStage;
    public boolean syncApi;
    public long nativeStartTime;
    public JsonObject traceObj;
    public String originRequestData;
    /** The request's arguments (its "args"). */
    public JsonElement args;
    /** The container the call comes from. */
    public ApiPortal containerContext;

    public ApiPortal getContainerContext() {
        return containerContext;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public String getSource() {
        return source;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getContainerStage() {
        return containerStage;
    }

    public boolean isSyncApi() {
        return syncApi;
    }

    public long getNativeStartTime() {
        return nativeStartTime;
    }

    public JsonObject getTraceObj() {
        return traceObj;
    }

    public void setOriginRequestData(String originRequestData) {
        this.originRequestData = originRequestData;
    }

    /** Builds a request from the caller's raw request text, stamped with the call time. */
    public static class Builder {
        private final ApiRequest request = new ApiRequest();

        public Builder setTimeStamp(long timeStamp) {
            request.nativeStartTime = timeStamp;
            return this;
        }

        public Builder setRequestData(String requestData) {
            request.setOriginRequestData(requestData);
            return this;
        }

        public ApiRequest build() {
            return request;
        }
    }
}
