package com.meituan.banma.base.common.model;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.LogUtils;

public abstract class BaseModel {
    private static final String TAG = "BaseModel";
    private static IBaseModelInterceptor mInterceptor;

    public static void setInterceptor(IBaseModelInterceptor iBaseModelInterceptor) {
        mInterceptor = iBaseModelInterceptor;
    }

    /**
     * Despite the name, hops to the UI thread, then posts through the interceptor.
     */
    public void postBackground(final Object obj) {
        ThreadManager.executeOnUiThread(new Runnable() {
            public void run() {
                BaseModel.this.postEvent(obj);
            }
        });
    }

    public void postEvent(Object obj) {
        postEvent(obj, true);
    }

    public void postEvent(Object obj, boolean z) {
        // z false bypasses the interceptor; true from consumeEvent stops the post.
        if (z && mInterceptor != null && mInterceptor.consumeEvent(obj)) {
            return;
        }
        // Debug builds let post exceptions propagate; only synchronous main-thread posts can throw
        // here.
        if (CommonAgent.isDebugMode()) {
            BusProvider.getInstance().post(obj);
            return;
        }
        try {
            BusProvider.getInstance().post(obj);
        } catch (Exception e) {
            if (mInterceptor != null) {
                mInterceptor.handlePostException(e);
            }
            LogUtils.et(TAG, e);
        }
    }
}
