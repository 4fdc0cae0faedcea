package com.meituan.passport.pojo;

import java.util.Map;

/**
 * Who asks for a logout (component), in which scene (the data kind) and with what extra info.
 */
public class LogoutInfo {

    private final String componentName;
    private final Data data;
    private final Map<String, ?> extraInfo;

    public LogoutInfo(String componentName, Data data, Map<String, ?> extraInfo) {
        this.componentName = componentName;
        this.data = data;
        this.extraInfo = extraInfo;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getLogoutScene() {
        return data == null ? null : data.toString();
    }

    public Map<String, ?> getLogoutExtraInfo() {
        return extraInfo;
    }

    /** The url of the native request whose response asked for the logout, or null. */
    public String getNativeUrl() {
        return data instanceof NativeUrlData ? ((NativeUrlData) data).url : null;
    }

    public abstract static class Data {
    }

    /** A native request whose response carried a logout error code. */
    public static class NativeUrlData extends Data {
        public final String url;
        public final int code;

        public NativeUrlData(String url, int code) {
            this.url = url;
            this.code = code;
        }

        @Override
        public String toString() {
            return "native:" + code + ":" + url;
        }
    }

    /** A web page (KNB bridge) that asked for the logout. */
    public static class KNBData extends Data {
        public final String url;

        public KNBData(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "knb:" + url;
        }
    }

    public static class DefaultData extends Data {
        public final String reason;

        public DefaultData(String reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            return "default:" + reason;
        }
    }
}
