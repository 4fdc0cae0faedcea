/*
 * Hands out fresh Options holders whose value starts at DEFAULT_INT, which the static initializer
 * sets to -1 when the class loads; each create call returns a new holder, so holders are never
 * shared.
 */
package com.dianping.nvnetwork.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;

public final class DefaultOptions {
    public static final int DEFAULT_INT;

    static {
        new Handler(Looper.getMainLooper());
        new CopyOnWriteArraySet<>();
        DEFAULT_INT = -1;
    }

    public static final class Options {
        public int value;
    }

    @NonNull
    public static Options create() {
        Options options = new Options();
        options.value = DEFAULT_INT;
        return options;
    }
}
