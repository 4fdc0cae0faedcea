package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.network.retrofit.RetrofitManager2;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

/**
 * One Runnable for three jobs chosen by type: 0 fetches a url through the network service; the call kit's kinds
 * (1: the room engine's user info, others: the call bridge) throw.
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
            default:
                throw new UnsupportedOperationException("call kit task " + type);
        }
    }
}
