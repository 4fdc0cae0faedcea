package com.tencent.cloud.tuikit.engine.common;

/**
 * Stand-in for the call SDK's common definitions.
 */
public final class TUICommonDefine {

    public interface Callback {
        void onSuccess();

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
