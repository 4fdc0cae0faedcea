package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.base.push.pushservice.util.PushExecutors;
import com.sankuai.sailor.oversea.im.PushTokenCallback;

/** Entry of the push SDK for the app. */
public final class Push {

    private Push() {
    }

    /** Reads the stored push token on the push worker thread and hands it to the callback. */
    public static void getTokenAsync(Context context, PushTokenCallback callback) {
        PushExecutors.getInstance().execute(new PushTask(callback, context, 0));
    }
}
