/*
 * Rx subscriber that ignores values and completion and writes any error's stack trace to Logan as
 * a warning. Passing the error to Logan keeps it from propagating.
 */
package com.dianping.nvnetwork;

import com.dianping.networklog.Logan;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SafeSubscriber<T> extends rx.Subscriber<T> {

    @Override // rx.Subscriber
    public void onNext(T t) {
    }

    @Override // rx.Subscriber
    public final void onCompleted() {
    }

    @Override // rx.Subscriber
    public final void onError(Throwable th) {
        StringBuilder sb = new StringBuilder("NvSafeSubscriber -> ");
        String str = "";
        // A null error logs only the prefix. If printing the trace throws, the empty string is
        // kept and the writer is still closed.
        if (th != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            try {
                th.printStackTrace(printWriter);
                printWriter.flush();
                str = stringWriter.toString();
            } catch (Throwable unused) {
            }
            printWriter.close();
        }
        sb.append(str);
        Logan.w(sb.toString(), 4);
    }
}
