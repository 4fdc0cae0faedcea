package com.tencent.cloud.tuikit.engine.call;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

/**
 * Stand-in for the call SDK's definitions (the call service is outside the app): the kinds and parameters the
 * app's call code names.
 */
public final class TUICallDefine {

    public enum MediaType { Unknown, Audio, Video }

    public enum Role { None, Caller, Called }

    public enum Scene { GROUP_CALL, MULTI_CALL, SINGLE_CALL }

    public enum IOSOfflinePushType { APNs, VoIP }

    public enum CallEndReason {
        UNKNOWN(0), HANGUP(1), REJECT(2), NO_RESPONSE(3), OFFLINE(4), LINE_BUSY(5), CANCELED(6),
        OTHER_DEVICE_ACCEPTED(7), OTHER_DEVICE_REJECT(8), END_BY_SERVER(9);

        public final int value;

        CallEndReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class OfflinePushInfo {
        public String title;
        public String desc;
        public IOSOfflinePushType iOSPushType = IOSOfflinePushType.APNs;
        public String extraInfo;
    }

    public static class CallParams {
        public int timeout = 30;
        public String userData;
        public OfflinePushInfo offlinePushInfo;
        public TUICommonDefine.RoomId roomId;
    }

    public static class CallObserverExtraInfo {
        public String userData;
    }
}
