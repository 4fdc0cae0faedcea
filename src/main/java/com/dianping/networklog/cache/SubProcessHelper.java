package com.dianping.networklog.cache;

import android.content.Context;
import android.content.Intent;

/**
 * Before the main process uploads a sharded day, it asks the app's other processes to flush their
 * shards of that day: a broadcast limited to the app's own package.
 */
@Deprecated
class SubProcessHelper {

    static final String ACTION_FLUSH = "com.dianping.networklog.action.FLUSH";

    static void notifyUpload(Context context, String date) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_FLUSH);
        intent.setPackage(context.getPackageName());
        intent.putExtra("date", date);
        try {
            context.sendBroadcast(intent);
        } catch (Exception ignored) {
        }
    }
}
