package com.sankuai.battery.processkeepalive;

/**
 * The names of the keep-alive cause types that KeepAliveRecorder records.
 */
public final class ApplicationKeepAliveInfo {

    private ApplicationKeepAliveInfo() {
    }

    public static String getTypeName(int type) {
        switch (type) {
            case 0:
                return "service";
            case 1:
                return "mediaPlayer";
            case 3:
                return "alarm";
            case 4:
                return "wakeLock";
            case 5:
                return "job";
            default:
                return "unknown";
        }
    }
}
