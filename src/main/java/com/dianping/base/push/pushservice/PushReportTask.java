/*
 * Deferred tap report: when run, it builds a log string from the context, report JSON and URI
 * through LogJsonBuilder.buildUriLog. It then sends that string with the callback URL through
 * StatisticsHelper. HWPushDetailActivity queues it on PushExecutors so this work happens off the
 * activity.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;

import org.json.JSONObject;

public final class PushReportTask implements Runnable {
    public final Context context;
    public final JSONObject params;
    public final String uri;
    public final String callbackUrl;

    public PushReportTask(Context context, JSONObject params, String uri, String callbackUrl) {
        this.context = context;
        this.params = params;
        this.uri = uri;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public final void run() {
        String log = LogJsonBuilder.buildUriLog(this.context, this.params, this.uri);
        StatisticsHelper.getInstance(this.context).sendStatistics(log, this.callbackUrl);
    }
}
