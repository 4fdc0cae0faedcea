/*
 * Keeps the most recent ToastRequest in a lazily created singleton, and a newer show replaces the
 * older request. The first show registers LifecycleCallbacks on the activity's Application before
 * publishing the singleton. Each show then stamps startTime, records the activity weakly and
 * displays the message through ToastUtils, which lets the callbacks replay it on a recreated
 * activity.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * 封装toast的缓存发送
 * 在toast还未显示的时候进入后台或者销毁或旋转频幕
 * 都可以让toast延迟显示
 */
public final class ToastTracker {

    public static ToastTracker instance;

    public ToastRequest current;

    public static final class ToastRequest {
        public String message;
        public WeakReference<Activity> activityRef;
        public long startTime;

        public static ToastRequest create() {
            return new ToastRequest();
        }

        public ToastRequest() {

        }

        public final void setMessage(final String message) {
            this.message = message;
        }

        public final void show(@Nullable Activity activity) {
            TextUtils.isEmpty(message);
            // An empty or null message shows nothing and leaves the current request unchanged.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (instance == null) {
                synchronized (ToastTracker.class) {
                    if (instance == null) {
                        ToastTracker created = new ToastTracker();
                        created.current = null;
                        LifecycleCallbacks callbacks = new LifecycleCallbacks(created);
                        // The first call needs a non-null activity, since its Application receives
                        // the callbacks.
                        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
                        instance = created;
                    }
                }
            }
            ToastTracker tracker = instance;
            startTime = System.currentTimeMillis();
            tracker.current = this;
            activityRef = new WeakReference<>(activity);
            ToastUtils.showToast(activity, message);
        }
    }

    public ToastTracker() {

    }

}
