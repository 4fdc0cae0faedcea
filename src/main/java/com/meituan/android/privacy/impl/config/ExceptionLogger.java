/*
 * Sends caught throwables, tagged with a name, to a local log and to a real-time metric channel.
 * Each instance reports only its first limit calls and silently drops the rest.
 */
package com.meituan.android.privacy.impl.config;

import com.dianping.networklog.Logan;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExceptionLogger {

    public final String name;

    public final int limit;

    public final AtomicInteger count;

    public ExceptionLogger(String name, int limit) {
        this.count = new AtomicInteger(0);
        this.name = name;
        this.limit = limit;
    }

    public final void report(Throwable throwable) {
        // The atomic counter lets concurrent callers share one budget: with a limit of 3, the
        // fourth and later calls do nothing, and a limit of zero or less reports nothing.
        if (count.addAndGet(1) <= limit) {
            StringWriter stringWriter = new StringWriter();
            String message = throwable.getMessage();
            if (message != null) {
                stringWriter.write(message);
            }
            throwable.printStackTrace(new PrintWriter(stringWriter));
            String s = stringWriter.toString();
            Logan.w("Privacy-CatchException: (" + name + ") " + s, 3);
            Map<String, Object> optional = new HashMap<>();
            optional.put("name", name);
            optional.put("stacktrace", s);
            // The same name and text go out as optional fields under a fixed tag.
            Babel.logRT(new Log.Builder("").generalChannelStatus(true).tag("privacy-catch-exception").optional(optional).build());
        }
    }
}
