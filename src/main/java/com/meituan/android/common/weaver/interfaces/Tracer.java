package com.meituan.android.common.weaver.interfaces;

import android.os.Build;
import android.os.Trace;

/**
 * Marks page steps in the system trace: nested sections on the calling thread, async sections by
 * name, and instants (an empty async section, for want of an instant event before API 29).
 */
public class Tracer {

    public void beginSection(String name) {
        Trace.beginSection(name);
    }

    public void endSection() {
        Trace.endSection();
    }

    public void asyncBeginSection(String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection(name, name.hashCode());
        }
    }

    public void asyncEndSection(String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection(name, name.hashCode());
        }
    }

    public void traceInstant(String name) {
        asyncBeginSection(name);
        asyncEndSection(name);
    }
}
