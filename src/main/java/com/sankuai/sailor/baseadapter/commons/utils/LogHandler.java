/*
 * Handler that writes each message's obj to Logan on the looper it was built with, after turning
 * obj into text with String.valueOf. A what of 0 passes 7 as Logan's second argument and any other
 * what passes 3. UserLogger sends what 2, so its lines take the 3 path.
 */
package com.sankuai.sailor.baseadapter.commons.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.networklog.Logan;

public final class LogHandler extends Handler {

    public LogHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        }
        final int type = msg.what;
        // A null obj is logged as the text "null" and does not throw.
        final String log = String.valueOf(msg.obj);
        if (type == 0) {
            Logan.w(log, 7);
        } else {
            Logan.w(log, 3);
        }
    }
}
