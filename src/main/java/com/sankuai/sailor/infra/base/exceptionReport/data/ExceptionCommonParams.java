package com.sankuai.sailor.infra.base.exceptionReport.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app, place and source an exception record came from (its dynamic metrics).
 */
public final class ExceptionCommonParams {
    private final ExceptionCommonParamsBuilder values;

    ExceptionCommonParams(ExceptionCommonParamsBuilder values) {
        this.values = values;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appName", values.appName);
        json.put("appVersion", values.appVersion);
        json.put("region", values.region);
        json.put("cityId", values.cityId);
        json.put("bizName", values.bizName);
        json.put("env", values.env);
        json.put("source", values.source);
        return json;
    }

    public static final class ExceptionCommonParamsBuilder {
        String appName;
        String appVersion;
        String region;
        String cityId;
        String bizName;
        String env;
        String source;

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public ExceptionCommonParams build() {
            return new ExceptionCommonParams(this);
        }
    }
}
