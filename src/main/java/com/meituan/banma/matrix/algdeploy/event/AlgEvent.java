/*
 * Defines event payloads built on MatrixEvent, each reporting a key through eventKey() and, where
 * overridden, parameters through eventParams() and an extra value through extra().
 * MatrixConfigEvent and DaBaiEvent carry a key given by the caller, while EsEvent builds its key
 * and parameters from two numeric codes and up to three text fields.
 */
package com.meituan.banma.matrix.algdeploy.event;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.event.MatrixEvent;

import java.util.HashMap;
import java.util.Map;

public class AlgEvent {
    public static class MatrixConfigEvent extends MatrixEvent {
        public static final String CLOUD_FEATURE_CONFIG_FETCHED = "cloudFeatureConfigFetched";

        public String eventKey;
        public String extra;

        public MatrixConfigEvent(String eventKey, String extra) {
            this.eventKey = eventKey;
            this.extra = extra;
        }

        @Override
        public String eventKey() {
            return eventKey;
        }

    }
    public static class CustomEvent {
        /**
         * One shared instance with null tags and counter 1; its fields are public and mutable, so
         * a change made through it is seen by every user of CONFIG_FETCHED.
         */
        public static final DaBaiEvent CONFIG_FETCHED = new DaBaiEvent("configFetched", null, 1);
    }

    public static class DaBaiEvent extends MatrixEvent {
        public String eventKey;
        public Map<String, Object> tags;
        public int counter;
        public Object extra;

        public DaBaiEvent(String eventKey, Map<String, Object> tags, int counter, Object extra) {
            this.eventKey = eventKey;
            this.tags = tags;
            this.counter = counter;
            this.extra = extra;
        }

        /**
         * Leaves extra null, so extra() falls back to counter.
         */
        public DaBaiEvent(String eventKey, Map<String, Object> tags, int counter) {
            this.eventKey = eventKey;
            this.tags = tags;
            this.counter = counter;
        }

        @Override
        public String eventKey() {
            return eventKey;
        }

        @Override
        public Map eventParams() {
            return tags;
        }

        @Override
        public Object extra() {
            // A non-null extra takes precedence; otherwise counter is returned boxed, so the
            // CONFIG_FETCHED instance yields Integer 1.
            if (extra != null) {
                return extra;
            }
            return counter;
        }
    }

    public static class EsEvent extends MatrixEvent {
        public int type;
        public int code;
        public String field1, field2, field3;

        public EsEvent(int type, int code, String field1, String field2, String field3) {
            this.type = type;
            this.code = code;
            this.field1 = field1;
            this.field2 = field2;
            this.field3 = field3;
        }

        @Override
        public String eventKey() {
            // Type 3 with code 7 gives the key "3_7".
            return type + "_" + code;
        }

        @Override
        public Map eventParams() {
            Map<String, String> params = new HashMap<>();
            // TextUtils.isEmpty skips both null and empty strings, so field1 "a", field2 null and
            // field3 "" yield only {field1=a}; a new map is built on every call.
            if (!TextUtils.isEmpty(field1)) {
                params.put("field1", field1);
            }
            if (!TextUtils.isEmpty(field2)) {
                params.put("field2", field2);
            }
            if (!TextUtils.isEmpty(field3)) {
                params.put("field3", field3);
            }
            return params;
        }
    }
}
