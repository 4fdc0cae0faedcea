package com.sankuai.meituan.location.api;

/**
 * Constants of the location API.
 */
public final class LocationConstants {
    private LocationConstants() {
    }

    /**
     * The app channel a uuid or user id belongs to; the engine keys both by the channel's names.
     */
    public enum CHANNEL {
        MEITUAN("meituan"), DIANPING("dianping");

        private final String name;

        CHANNEL(String name) {
            this.name = name;
        }

        public String getUuidChannel() {
            return name + "_uuid";
        }

        public String getUserIDChannel() {
            return name + "_userid";
        }
    }
}
