package com.meituan.android.common.locate.loader;

import android.content.Context;

import androidx.loader.content.Loader;

/** A location loader; hasStartLoading tells whether any has started loading in this process. */
public abstract class BaseLoader<T> extends Loader<T> {

    public static volatile boolean hasStartLoading;

    public BaseLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        hasStartLoading = true;
    }
}
