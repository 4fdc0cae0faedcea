package com.tencent.cloud.tuikit.engine.common;

/**
 * Stand-in for the call SDK's common definitions.
 */
public final class TUICommonDefine {

    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }

    /** An API call's outcome; the stand-in knows success and failure. */
    public enum Error {
        SUCCESS(0), FAILED(-1);

        private final int value;

        Error(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ValueCallback<T> {
        void onSuccess(T value);

        void onError(int errCode, String errMsg);
    }

    public interface PlayCallback {
        void onError(int errCode, String errMsg);
    }

    public static class RoomId {
        public int intRoomId;
        public String strRoomId;
    }

    public static class NetworkQualityInfo {
        public String userId;
        public int quality;

        @Override
        public String toString() {
            return userId + ":" + quality;
        }
    }
}
