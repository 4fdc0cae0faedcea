package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.network.retrofit.RetrofitManager2;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

/**
 * One Runnable for three jobs chosen by type. Target and callback must have the types that case
 * casts them to, or run() throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final String tag;
    public final Object callback;
    public final int type;

    public TaskRunnable(int type, String tag, Object target, Object callback) {
        this.type = type;
        this.target = target;
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Fixes type 2, which run() sends to the default branch with the phone number as target.
     */
    public TaskRunnable(String tag, String phoneNum, TUICommonDefine.Callback callback) {
        this.type = 2;
        this.tag = tag;
        this.target = phoneNum;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                RetrofitManager2 retrofitManager = ((CommonNetworkService) target).retrofitManager;
                // Read when run() executes; if null, the fetch is dropped and the callback never
                // gets a result.
                if (retrofitManager != null) {
                    retrofitManager.fetch(tag, (ResultCallback) callback);
                }
                break;
            case 1:
                TUIRoomEngineImpl.s((TUIRoomEngineImpl) target, tag, (TUIRoomDefine.GetUserInfoCallback) callback);
                break;
            // Every type other than 0 or 1 lands here, not only 2.
            default:
                CallBridge.u(tag, (String) target, (TUICommonDefine.Callback) callback);
                break;
        }
    }
}
