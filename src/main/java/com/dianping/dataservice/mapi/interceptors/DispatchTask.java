package com.dianping.dataservice.mapi.interceptors;

import com.sankuai.titans.protocol.adaptor.CookieChangeListener;

import java.io.Serializable;
import java.util.HashMap;

/**
 * taskType selects the work: 1 hands cookies to a listener; any other type throws.
 */
public final class DispatchTask implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object payload;

    public DispatchTask(Object target, Serializable data, int type) {
        this.taskType = type;
        this.target = target;
        this.payload = data;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 1:
                ((CookieChangeListener) payload).updateCookies((HashMap<String, String>) target);
                break;
            default:
                // The string-cache eviction (0) and the contact-card insert kinds were other tasks
                // this runnable also served; nothing creates them.
                throw new IllegalStateException("unsupported task type " + taskType);
        }
    }

    /**
     * Constructor for type 1. Here target holds the cookie map and payload holds the listener, the
     * reverse of the generic constructor's roles.
     */
    public DispatchTask(CookieChangeListener listener, HashMap<String, String> cookies) {
        this.taskType = 1;
        this.payload = listener;
        this.target = cookies;
    }
}
