/*
 * Settings for a Pike client: business id, key, extra string pairs and an optional executor. They
 * are normally filled through the Builder, but the fields are public and can also be set directly.
 */
package com.dianping.sdk.pike;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class PikeClientConfig {

        public String bizId;

        public String key;

        public Map<String, String> extras;

        public ExecutorService executor;

        public final String getKey() {
            return key;
        }

        public final String getBizId() {
            return bizId;
        }

        public final ExecutorService getExecutor() {
            return executor;
        }

        public final Map<String, String> getExtras() {
            return extras;
        }

        public static final class Builder {

            /**
             * These defaults stay when a setter receives null, so build yields a non-null bizId,
             * key and extras map unless a field was assigned directly.
             */
            public String bizId = "";

            public String key = "";

            public Map<String, String> extras = new HashMap<>();

            /**
             * Null means PikeClient delivers incoming batches on the main thread.
             */
            public ExecutorService executor = null;

            public final void setKey(String key) {
                if (key != null) {
                    this.key = key;
                }
            }

            public final PikeClientConfig build() {
                PikeClientConfig config = new PikeClientConfig();
                config.bizId = this.bizId;
                config.key = this.key;
                // The same map object is handed over, so later changes to the builder's map also
                // show in the built config.
                config.extras = this.extras;
                config.executor = this.executor;
                return config;
            }

            public final void setBizId(String bizId) {
                if (bizId != null) {
                    this.bizId = bizId;
                }
            }

            /**
             * Unlike the other setters this one accepts null, which restores main-thread delivery.
             */
            public final void setExecutor(ExecutorService executor) {
                this.executor = executor;
            }

            public final void setExtras(Map<String, String> extras) {
                if (extras != null) {
                    this.extras = extras;
                }
            }
        }
    
}
