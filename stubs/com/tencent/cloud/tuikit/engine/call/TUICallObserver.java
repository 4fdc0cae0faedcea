package com.tencent.cloud.tuikit.engine.call;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

import java.util.List;

/**
 * Stand-in for the call SDK's event observer: each event does nothing unless overridden.
 */
public abstract class TUICallObserver {

    public void onCallReceived(String callId, String callerId, List<String> userList,
                               TUICallDefine.MediaType mediaType, TUICallDefine.CallObserverExtraInfo extraInfo) {
    }

    public void onCallNotConnected(String callId, TUICallDefine.MediaType mediaType, TUICallDefine.CallEndReason reason,
                                   String userId, TUICallDefine.CallObserverExtraInfo extraInfo) {
    }

    public void onCallBegin(String callId, TUICallDefine.MediaType mediaType, TUICallDefine.CallObserverExtraInfo extraInfo) {
    }

    public void onUserLeave(String userId) {
    }

    public void onUserLineBusy(String userId) {
    }

    public void onUserNoResponse(String userId) {
    }

    public void onUserReject(String userId) {
    }

    public void onUserNetworkQualityChanged(List<TUICommonDefine.NetworkQualityInfo> list) {
    }
}
