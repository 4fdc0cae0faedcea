package com.meituan.banma.base.common.model;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.LogUtils;

public abstract class BaseModel {
    private static final String TAG = "BaseModel";
    private static IBaseModelInterceptor mInterceptor;

    public static void setInterceptor(IBaseModelInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * Despite the name, hops to the UI thread, then posts through the interceptor.
     */
    public void postBackground(final Object event) {
        ThreadManager.executeOnUiThread(new Runnable() {
            public void run() {
                BaseModel.this.postEvent(event);
            }
        });
    }

    public void postEvent(Object event) {
        postEvent(event, true);
    }

    public void postEvent(Object event, boolean intercept) {
        // intercept false bypasses the interceptor; true from consumeEvent stops the post.
        if (intercept && mInterceptor != null && mInterceptor.consumeEvent(event)) {
            return;
        }
        // Debug builds let post exceptions propagate; only synchronous main-thread posts can throw
        // here.
        if (CommonAgent.isDebugMode()) {
            BusProvider.getInstance().post(event);
            return;
        }
        try {
            BusProvider.getInstance().post(event);
        } catch (Exception e) {
            if (mInterceptor != null) {
                mInterceptor.handlePostException(e);
            }
            LogUtils.et(TAG, e);
        }
    }
}
