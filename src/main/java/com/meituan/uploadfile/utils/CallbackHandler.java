/*
 * Handler bound to a given looper. It dispatches each message normally, then calls
 * Objects.toString on the message's callback and discards the result.
 */
package com.meituan.uploadfile.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class CallbackHandler extends Handler {
    public CallbackHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void dispatchMessage(@NonNull Message msg) {
        super.dispatchMessage(msg);
        Objects.toString(msg.getCallback());
    }
}
