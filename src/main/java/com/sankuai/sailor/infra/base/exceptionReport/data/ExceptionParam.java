package com.sankuai.sailor.infra.base.exceptionReport.data;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One exception record for the monitor's log service: which project and category it belongs to,
 * what happened where, and the app's dynamic metrics.
 */
public final class ExceptionParam {
    private final JSONObject fields;
    private final String pageId;

    ExceptionParam(JSONObject fields, String pageId) {
        this.fields = fields;
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject(fields.toString());
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    public static final class ExceptionParamBuilder {
        private final JSONObject fields = new JSONObject();
        private String pageId;

        private ExceptionParamBuilder put(String key, Object value) {
            try {
                fields.put(key, value);
            } catch (JSONException e) {
                // Only a non-finite number is refused; the field stays out.
            }
            return this;
        }

        public ExceptionParamBuilder setProject(String project) {
            return put("project", project);
        }

        /** The time of the record and the platform it comes from. */
        public ExceptionParamBuilder initCommonFields() {
            put("ts", System.currentTimeMillis());
            return put("platform", "android");
        }

        /** The device and system the app runs on. */
        public ExceptionParamBuilder initClientFields() {
            put("os", "Android " + Build.VERSION.RELEASE);
            return put("device", Build.MANUFACTURER + " " + Build.MODEL);
        }

        public ExceptionParamBuilder setUnionId(String unionId) {
            return put("unionId", unionId);
        }

        public ExceptionParamBuilder setCategory(String category) {
            return put("category", category);
        }

        public ExceptionParamBuilder setSecCategory(String secCategory) {
            return put("sec_category", secCategory);
        }

        public ExceptionParamBuilder setPageUrl(String pageUrl) {
            return put("pageUrl", pageUrl);
        }

        public ExceptionParamBuilder setLevel(String level) {
            return put("level", level);
        }

        public ExceptionParamBuilder setContent(String content) {
            return put("content", content);
        }

        public ExceptionParamBuilder setExtra(String extra) {
            return put("extra", extra);
        }

        public ExceptionParamBuilder setDynamicMetric(JSONObject dynamicMetric) {
            return put("dynamicMetric", dynamicMetric);
        }

        public ExceptionParamBuilder setPageId(String pageId) {
            this.pageId = pageId;
            return put("pageId", pageId);
        }

        public ExceptionParam build() {
            return new ExceptionParam(fields, pageId);
        }
    }
}
