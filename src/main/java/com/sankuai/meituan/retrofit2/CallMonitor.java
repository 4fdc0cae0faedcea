/*
 * Receives the end of a call: onCallFailed with the thrown error, or onCallCompleted with the
 * response and a proceed duration.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;

public final class CallMonitor {
    public final void onCallFailed(Call call, Request2 request, Throwable throwable) {
        ArrayList sharedInterceptors = Retrofit.sharedInterceptors;
    }

    public final void onCallCompleted(Call call, Request2 request, Response response, long proceedDuration) {
        ArrayList sharedInterceptors = Retrofit.sharedInterceptors;
    }
}
