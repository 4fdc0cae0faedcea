package com.sankuai.meituan.retrofit2.ext;

/**
 * A span of network traffic marked with a tag ("colour"), whose requests are counted together.
 */
public final class ColorInterval {
    private ColorInterval() {
    }

    /**
     * Told when an interval opens and when it closes (with its tag, its closing status, such as
     * "finish", its latency and start time); registered in the ServiceLoader under "default".
     */
    public interface ColorIntervalListener {
        void onOpen(String status);

        void onClose(String tag, String status, long latency, long start);
    }
}
