/*
 * Formats the calling thread's stack as text, one frame per line as Class.method(File:line), by
 * searching Thread.getAllStackTraces for the current thread. It returns an empty string if that
 * thread is not found, or if anything throws, after logging the error.
 */
package com.meituan.banma.router.util;

import com.meituan.banma.base.common.log.LogUtils;

import java.util.Iterator;
import java.util.Map;

public class StackTraceUtils {
    private static final String TAG = "StackTraceUtils";

    public static String getCurrentThreadStackTrace() {
        String strace = "";
        try {
            Iterator iterator = Thread.getAllStackTraces().entrySet().iterator();
            while (true) {
                Iterator current = iterator;
                if (!current.hasNext()) {
                    break;
                }
                Map.Entry<Thread, StackTraceElement[]> entry = (Map.Entry) current.next();
                if (((Thread) entry.getKey()) == Thread.currentThread()) {
                    StackTraceElement[] value = (StackTraceElement[]) entry.getValue();
                    // Only the first frame gets the four-space indent, since it is the builder's
                    // starting text; a missing file name prints as null and native frames show a
                    // negative line number.
                    StringBuilder sb = new StringBuilder("    ");
                    for (int i = 0; i < value.length; i++) {
                        sb.append(value[i].getClassName() + ".");
                        sb.append(value[i].getMethodName() + "(");
                        sb.append(value[i].getFileName() + ":");
                        sb.append(value[i].getLineNumber() + ")");
                        sb.append("\n");
                    }
                    String trace = sb.toString();
                    return trace;
                }
                iterator = current;
            }
        } catch (Throwable e) {
            LogUtils.et(TAG, e);
        }
        return strace;
    }
}
