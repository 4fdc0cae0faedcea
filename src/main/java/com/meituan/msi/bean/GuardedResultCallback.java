/*
 * Wraps an activity-result callback so that the delegate hears at most one outcome; any later
 * result or failure is only logged.
 */
package com.meituan.msi.bean;

import android.content.Intent;

import com.meituan.msi.context.ActivityResultCallback2;
import com.meituan.msi.log.MsiLog;

/**
 * 通过handled来guard代理回调，只回调一次
 */
public final class GuardedResultCallback implements ActivityResultCallback2 {
    /**
     * One flag covers both methods, so a result that arrives after a failure is also dropped.
     */
    public boolean handled;
    public final ActivityResultCallback2 delegate;

    public GuardedResultCallback(ActivityResultCallback2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onActivityResult(int index, Intent data) {
        if (handled) {
            MsiLog.log("business call onActivityResult too many times");
            return;
        }
        delegate.onActivityResult(index, data);
        // The flag is set only after the delegate returns, so if the delegate throws, a later call
        // still reaches it.
        handled = true;
    }

    @Override
    public final void onFail() {
        if (handled) {
            MsiLog.log("business call onActivityResult too many times. onFail");
            return;
        }
        delegate.onFail();
        handled = true;
    }
}
