package com.meituan.android.cipstorage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The storage layer's shared state: the serial executor that applies edits in the background in the
 * order they were made.
 */
public final class CipsGlobals {
    public static final Executor executor = Executors.newSingleThreadExecutor();

    private CipsGlobals() {
    }
}
