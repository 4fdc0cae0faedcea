/*
 * Wraps a Handler as a Handler.Callback that runs its handleMessage, swallows throwables that
 * CrashCatchUtils selects, and rethrows any others after logging the class name.
 */
package com.sankuai.sailor.infra.base.crash;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.SLLogger;
import com.sankuai.sailor.infra.base.crash.util.CrashCatchUtils;

public final class HandlerCallbackHooker implements Handler.Callback {

    private static final String TAG = "HCallbackHooker";
    public final Handler handler;

    public HandlerCallbackHooker(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returning true, even after a swallowed throwable, tells Handler.dispatchMessage that the
     * message is handled, so the Handler this callback is installed on does not also run its own
     * handleMessage.
     */
    @Override
    public final boolean handleMessage(@NonNull Message message) {
        try {
            this.handler.handleMessage(message);
            return true;
        } catch (Throwable th) {
            SLLogger.warn(TAG, "handleMessage catch " + th.getClass().getName());
            if (!CrashCatchUtils.shouldCatchCrash(th)) {
                throw th;
            }
            SLLogger.warn(TAG, "catch spec exception success");
            return true;
        }
    }
}
