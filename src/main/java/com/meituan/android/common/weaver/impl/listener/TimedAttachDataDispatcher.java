/*
 * Hands out TimedAttachDataCallback listeners as a list instead of calling them; the Void action
 * hook does nothing.
 */
package com.meituan.android.common.weaver.impl.listener;

import com.meituan.android.common.weaver.interfaces.ffp.TimedAttachDataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimedAttachDataDispatcher extends ListenerDispatch<TimedAttachDataCallback, Void> {

    public static final TimedAttachDataDispatcher INSTANCE = new TimedAttachDataDispatcher();

    public TimedAttachDataDispatcher() {
        super(TimedAttachDataCallback.class);
    }

    @Override
    public void action(TimedAttachDataCallback listener, Void v) { // nothing 不用
    }

    /**
     * 获取回调的接口集合
     *
     * @return 回调的接口集合
     */
    public List<TimedAttachDataCallback> getCallbacks() {
        // When withDispatch is false, the immutable empty list is returned, so callers must not
        // add to it.
        if (!withDispatch()) {
            return Collections.emptyList();
        }
        // A fresh list is built on each call, with mSet keys first and then serviceLoaderListener
        // entries; a listener present in both appears twice.
        List<TimedAttachDataCallback> callbacks = new ArrayList<>();
        callbacks.addAll(mSet.keySet());
        final List<TimedAttachDataCallback> serviceLoaderListener = this.serviceLoaderListener;
        if (serviceLoaderListener != null && !serviceLoaderListener.isEmpty()) {
            callbacks.addAll(serviceLoaderListener);
        }
        return callbacks;
    }
}
