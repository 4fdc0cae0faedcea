/*
 * Declares callbacks for logging, exception reporting and event reporting; reportTimedEvent also
 * takes a duration.
 */
package com.meituan.android.loader;

import java.util.HashMap;

public interface LoaderReporter {
    void log(String str);

    void logException(Throwable th);

    void report(Throwable th);

    void reportEvent(String str, HashMap hashMap);

    void reportTimedEvent(String str, HashMap hashMap, long duration);
}
